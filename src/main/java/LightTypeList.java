/**
 * The light types of the config archive.
 */
final class LightTypeList {
	ClientContext game;
	int language;
	Js5 configArchive;

	LightTypeList(ClientContext game, int language, Js5 configArchive) {
		this.game = game;
		this.language = language;
		this.configArchive = configArchive;
	}

	private java.util.HashMap types = new java.util.HashMap();

	/**
	 * The light type with the given id, made on first use and then kept. Nothing here reads the
	 * config archive, so its values stay at their defaults.
	 */
	final synchronized WindowState get(int id, boolean check) {
		// Keys are boxed ids; the map is only touched under this object's lock.
		WindowState type = (WindowState) types.get(Integer.valueOf(id));
		if (type == null) {
			type = new WindowState();
			types.put(Integer.valueOf(id), type);
		}
		return type;
	}

	/**
	 * Drops the light types made so far.
	 */
	final synchronized void clearLightTypes(int check) {
		// Types handed out before stay with their holders; the next get makes new ones.
		types.clear();
	}
}
