/**
 * Loads render-animation definitions (the stand, walk, run and turn animations of an actor body)
 * from group 32 of the config archive and keeps the decoded ones in a cache.
 */
class RenderAnimTypeList {
	private ClientContext game;
	private int language;
	private Js5 configArchive;
	private ResizeHelper definitions = new ResizeHelper(64);
	static int loadCount;

	RenderAnimTypeList(ClientContext game, int language, Js5 configArchive) {
		this.game = game;
		this.language = language;
		this.configArchive = configArchive;
	}

	/**
	 * A missing file still yields a definition with the defaults, and it is cached.
	 */
	final RenderAnimDefinitions getRenderAnimation(int id, int check) {
		// Counts every call, both cache hits and misses.
		loadCount++;
		RenderAnimDefinitions definition;
		// The cache and the archive are locked apart, so reading a file never holds the cache.
		synchronized (definitions) {
			definition = (RenderAnimDefinitions) definitions.get((byte) -101, id);
		}
		// A hit may be a defaults-only definition cached earlier for a missing file.
		if (definition != null)
			return definition;
		byte[] data;
		synchronized (configArchive) {
			data = configArchive.getFile(32, id, 0);
		}
		// Made even without data, so a missing file is cached and never looked up again.
		definition = new RenderAnimDefinitions();
		if (data != null)
			definition.readBody(new Packet(data), (byte) 15);
		// Two threads that miss together each decode their own copy before putting it.
		synchronized (definitions) {
			definitions.put(definition, id, (byte) -102);
		}
		return definition;
	}
}
