class VarTypeList {
	// Group of the config archive that holds one file per var.
	private static final int GROUP = 16;
	private ClientContext game;
	private int language;
	private Js5 configArchive;
	private ResizeHelper cache = new ResizeHelper(64);
	// The number of vars.
	int count;

	VarTypeList(ClientContext game, int language, Js5 configArchive) {
		this.game = game;
		this.language = language;
		this.configArchive = configArchive;
		// Read once, at construction, from the file count of group 16.
		this.count = configArchive.getFileCount(GROUP, -118);
	}

	/**
	 * The type of var id, decoded on first use and then kept in the cache. A missing file gives
	 * a type with the defaults.
	 */
	final VarType getType(int check, int id) {
		VarType type;
		synchronized (cache) {
			type = (VarType) cache.get((byte) -121, (long) id);
		}
		if (type != null)
			return type;
		byte[] data;
		synchronized (configArchive) {
			data = configArchive.getFile(GROUP, id, 0);
		}
		type = new VarType();
		// A missing file leaves the defaults, and that type is cached too.
		if (data != null)
			type.decode(new Packet(data));
		synchronized (cache) {
			cache.put(type, (long) id, (byte) -102);
		}
		return type;
	}
}
