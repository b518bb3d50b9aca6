/**
 * Parameter types from group 11 of the config archive, decoded on first use and cached by id.
 * Also counts the loaded fonts for the loading screen.
 */
final class ParamTypeList {
	private Js5 archive;
	private ResizeHelper cache = new ResizeHelper(64);

	ParamTypeList(ClientContext game, int language, Js5 archive) {
		this.archive = archive;
	}

	/**
	 * The cache lock is not held during the archive read, so each lock is held only briefly.
	 */
	final ParamType list(byte check, int id) {
		ParamType type;
		synchronized (cache) {
			type = (ParamType) cache.get((byte) -101, id);
		}
		if (type != null)
			return type;
		byte[] data;
		synchronized (archive) {
			data = archive.getFile(11, id, 0);
		}
		type = new ParamType();
		// A missing file leaves a default ParamType, which is cached too, so that id is never read
		// again.
		if (data != null)
			type.decodeParams(new Packet(data), -14230);
		synchronized (cache) {
			cache.put(type, id, (byte) -102);
		}
		return type;
	}

	/**
	 * Number of fonts loaded so far.
	 */
	static final int getLoadedCount(byte check) {
		return FontLoader.countLoaded();
	}

	/**
	 * Drops the decoded param types kept in the cache.
	 */
	final void clearParamTypes(int check) {
		synchronized (cache) {
			cache.clear(-31085);
		}
	}
}
