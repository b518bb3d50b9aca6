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

	private java.util.HashMap<Integer, WindowState> types = new java.util.HashMap<Integer, WindowState>();

	/**
	 * The light type with the given id, made on first use and then kept. Its values stay at their
	 * defaults: the light type file format is not in the first-commit code.
	 */
	final synchronized WindowState get(int id, boolean check) {
		WindowState type = types.get(id);
		if (type == null) {
			type = new WindowState();
			types.put(id, type);
		}
		return type;
	}

	/**
	 * Drops the light types made so far.
	 */
	final synchronized void clearLightTypes(int check) {
		types.clear();
	}
}
