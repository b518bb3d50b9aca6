/**
 * The ground underlay types of the config archive, one file per type in group 1, decoded on first
 * use and then kept. The group is asked for as the list is made, so it is there by the time a
 * region is built.
 */
class UnderlayTypeList {
	private static final int GROUP = 1;
	private ClientContext game;
	private int language;
	private Js5 configArchive;
	/**
	 * Maps an Integer id to its decoded UnderlayType.
	 */
	private java.util.HashMap types = new java.util.HashMap();

	UnderlayTypeList(ClientContext game, int language, Js5 configArchive) {
		this.game = game;
		this.language = language;
		this.configArchive = configArchive;
		// Asked for at construction, so the group is loading before the first lookup.
		configArchive.prefetch(GROUP, -125);
	}

	/**
	 * The underlay type id; while its file is not here, a type with the defaults, which is not
	 * kept.
	 */
	final synchronized UnderlayType list(int id) {
		UnderlayType type = (UnderlayType) types.get(Integer.valueOf(id));
		if (type != null)
			return type;
		byte[] data;
		// The archive gets its own lock because other lists read it too.
		synchronized (configArchive) {
			data = configArchive.getFile(GROUP, id, 0);
		}
		type = new UnderlayType();
		if (data != null) {
			type.decode(new Packet(data));
			// Only decoded types are kept, so a missing file is asked for again on the next call.
			types.put(Integer.valueOf(id), type);
		}
		return type;
	}

	/**
	 * Drops the decoded underlay types.
	 */
	final synchronized void clearUnderlays(byte check) {
		types.clear();
	}
}
