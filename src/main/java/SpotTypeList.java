/**
 * The spot animation types: each is decoded on first use from the spot archive (group id >>> 8,
 * file id & 0xff) and cached. Its types build their models through one shared model context.
 */
class SpotTypeList {
	private ClientContext game;
	private int language;
	private Js5 spotArchive;
	private ResizeHelper typeCache = new ResizeHelper(64);
	private ModelLoaderContext context = new ModelLoaderContext();
	static int getCount;

	SpotTypeList(ClientContext game, int language, Js5 spotArchive, Js5 modelArchive) {
		this.game = game;
		this.language = language;
		this.spotArchive = spotArchive;
		context.archive = modelArchive;
	}

	final LocModelBuilder getSpotAnim(int id, int check) {
		getCount++;
		LocModelBuilder type;
		// The cache and the archive are locked separately, so two callers missing the same id may
		// both decode it.
		synchronized (typeCache) {
			type = (LocModelBuilder) typeCache.get((byte) -87, id);
		}
		if (type != null)
			return type;
		byte[] data;
		synchronized (spotArchive) {
			// Example: id 300 is group 1, file 44.
			data = spotArchive.getFile(id >>> 8, id & 0xff, 0);
		}
		type = new LocModelBuilder();
		type.cacheKey = id;
		type.loaderContext = context;
		// A missing file still yields a type with its defaults, which is cached, so it is not
		// requested again.
		if (data != null)
			type.readRenderAttributes(new Packet(data), true);
		synchronized (typeCache) {
			typeCache.put(type, id, (byte) -102);
		}
		return type;
	}

	/**
	 * Drops the decoded spot animation types kept in the cache.
	 */
	final void clearSpotAnims(int check) {
		synchronized (typeCache) {
			typeCache.clear(-31085);
		}
	}
}
