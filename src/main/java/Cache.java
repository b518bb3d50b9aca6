/**
 * Loads render-animation definitions (stand, walk and run animations of an actor body) from
 * group 32 of the config archive and keeps the decoded ones in a cache.
 */
final class Cache {
	private Js5 archive;
	private ResizeHelper definitions = new ResizeHelper(64);
	static int loadCount;

	/**
	 * A missing file still yields a definition with the defaults, and it is cached.
	 */
	final RenderAnimDefinitions getRenderAnimation(int id, int check) {
		loadCount++;
		RenderAnimDefinitions definition;
		synchronized(definitions) {
			definition = (RenderAnimDefinitions) definitions.get((byte) -101, id);
		}
		if(definition != null) return definition;
		byte[] data;
		synchronized(archive) {
			data = archive.getFile(32, id, 0);
		}
		definition = new RenderAnimDefinitions();
		if(data != null) definition.readBody(new Packet(data), (byte) 15);
		synchronized(definitions) {
			definitions.put(definition, id, (byte) -102);
		}
		return definition;
	}

	Cache(Js5 archive) {
		this.archive = archive;
	}
}
