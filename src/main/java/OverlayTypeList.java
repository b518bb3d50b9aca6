/**
 * The ground overlay types of the config archive, one file per type in group 4, decoded on first
 * use and then kept. The group is asked for as the list is made, so it is there by the time a
 * region is built. Also holds the skybox type list.
 */
final class OverlayTypeList {
	private static final int GROUP = 4;
	static SkyboxTypeList skyboxTypeList;
	ClientContext game;
	int language;
	Js5 configArchive;
	private java.util.HashMap types = new java.util.HashMap();

	OverlayTypeList(ClientContext game, int language, Js5 configArchive) {
		this.game = game;
		this.language = language;
		this.configArchive = configArchive;
		// Requested here, once per list, before any type is asked for.
		configArchive.prefetch(GROUP, -125);
	}

	/**
	 * The overlay type id; while its file is not here, a type with the defaults, which is not
	 * kept.
	 */
	final synchronized OverlayType list(int id) {
		OverlayType type = (OverlayType) types.get(Integer.valueOf(id));
		if (type != null)
			return type;
		byte[] data;
		synchronized (configArchive) {
			// Read under the archive's lock inside this list's lock; others using the archive must
			// lock it too.
			data = configArchive.getFile(GROUP, id, 0);
		}
		type = new OverlayType();
		if (data != null) {
			type.decode(new Packet(data));
			// Only decoded types are cached, so a missing file is asked for again on the next
			// call.
			types.put(Integer.valueOf(id), type);
		}
		return type;
	}

	/**
	 * Drops the decoded overlay types.
	 */
	final synchronized void clearOverlays(byte check) {
		// Types decode again on their next list call.
		types.clear();
	}
}
