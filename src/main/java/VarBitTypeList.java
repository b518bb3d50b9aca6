class VarBitTypeList {
	private ClientContext game;
	private int language;
	private Js5 varBitArchive;
	// Decoded var bit types by id.
	ResizeHelper cache = new ResizeHelper(64);
	static int resetCount;

	VarBitTypeList(ClientContext game, int language, Js5 varBitArchive) {
		this.game = game;
		this.language = language;
		this.varBitArchive = varBitArchive;
	}

	/**
	 * Drops every decoded var bit type of the current list, so each is decoded again on its next
	 * use.
	 */
	static final void resetCache(int check) {
		resetCount++;
		// Without a current list there is nothing to drop.
		if (VarBitTypes.varBitTypeList != null)
			VarBitTypes.varBitTypeList.cache.reset(1);
	}

	/**
	 * Var bit id, decoded on first use from file id & 0xff of group id >>> 8 and then kept in the
	 * cache. A missing file gives a var bit with the defaults.
	 */
	final VarBitType getType(int id) {
		VarBitType type;
		// The cache lock is released before the archive is read, so decoding never holds it.
		synchronized (cache) {
			type = (VarBitType) cache.get((byte) -121, (long) id);
		}
		if (type != null)
			return type;
		byte[] data;
		synchronized (varBitArchive) {
			// The id is split into group and file: id 1000 reads group 3, file 232.
			data = varBitArchive.getFile(id >>> 8, id & 0xff, 0);
		}
		type = new VarBitType();
		if (data != null)
			type.decode(new Packet(data));
		synchronized (cache) {
			// A defaults type is cached too, so a missing file is not asked for again until a
			// reset.
			cache.put(type, (long) id, (byte) -102);
		}
		return type;
	}

	/**
	 * Drops the decoded var bit types kept in the cache.
	 */
	final void clearVarbits(byte check) {
		synchronized (cache) {
			cache.clear(-31085);
		}
	}
}
