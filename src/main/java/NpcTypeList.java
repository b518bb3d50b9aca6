/**
 * Location types from config archive 16, decoded on first use and cached by id. Location models
 * come from the model archive.
 */
final class NpcTypeList {
	static int detailLevel;
	ClientContext game;
	int language;
	boolean members;
	boolean lowDetail;
	Js5 configArchive;
	Js5 modelArchive;
	private ResizeHelper cache = new ResizeHelper(64);

	NpcTypeList(ClientContext game, int language, boolean members, Js5 configArchive, Js5 modelArchive) {
		this.game = game;
		this.language = language;
		this.members = members;
		this.configArchive = configArchive;
		this.modelArchive = modelArchive;
	}

	/**
	 * Location types are stored 256 to a group: id 1000 is file 232 of group 3.
	 */
	final LocType list(int id, boolean check) {
		LocType type;
		synchronized (cache) {
			type = (LocType) cache.get((byte) -101, id);
		}
		if (type != null)
			return type;
		byte[] data;
		// The archive lock is held only for the read; decoding runs outside it.
		synchronized (configArchive) {
			data = configArchive.getFile(id >>> 8, id & 0xff, 0);
		}
		type = new LocType();
		type.owner = this;
		type.id = id;
		// A missing file still yields a type with default values, which is cached like any other.
		if (data != null)
			type.decode(new Packet(data), -1);
		type.postDecode((byte) 117);
		synchronized (cache) {
			cache.put(type, id, (byte) -102);
		}
		return type;
	}

	/**
	 * Switches low-detail decoding on or off. Types decoded under the other setting are dropped.
	 */
	final void setFilter(byte check, boolean lowDetail) {
		// The same setting keeps the cache as it is.
		if (this.lowDetail == lowDetail)
			return;
		this.lowDetail = lowDetail;
		synchronized (cache) {
			cache.reset(1);
		}
	}

	/**
	 * Drops the decoded types kept in the cache.
	 */
	final void clearNpcTypes(int check) {
		synchronized (cache) {
			cache.clear(-31085);
		}
	}
}
