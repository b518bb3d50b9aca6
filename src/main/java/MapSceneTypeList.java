/**
 * The map scene types (the sprites drawn for locations on the minimap), from group 34 of the config archive, decoded on first use and cached by id. Their sprites come from the images archive.
 */
final class MapSceneTypeList {
	ClientContext game;
	int language;
	Js5 configArchive;
	private FileCacheHolder sprites = new FileCacheHolder();
	private ResizeHelper cache = new ResizeHelper(64);

	MapSceneTypeList(ClientContext game, int language, Js5 configArchive, Js5 spriteArchive) {
		this.game = game;
		this.language = language;
		this.configArchive = configArchive;
		sprites.archive = spriteArchive;
		// The flush after a toolkit switch or a region load empties it through MapSceneHolder.
		MapSceneHolder.resizeHelper = sprites.resizeHelper = new ResizeHelper(64);
	}

	/**
	 * Decoding runs outside the cache lock, so a slow archive read never blocks other lookups.
	 */
	final CacheSpriteLoader load(int id, boolean check) {
		CacheSpriteLoader type;
		synchronized (cache) {
			type = (CacheSpriteLoader) cache.get((byte) -101, id);
		}
		if (type != null)
			return type;
		byte[] data;
		synchronized (configArchive) {
			data = configArchive.getFile(34, id, 0);
		}
		type = new CacheSpriteLoader();
		type.fileCacheHolder = sprites;
		// A missing file still gives a type with no opcodes read. It is cached so the archive is
		// not asked again.
		if (data != null)
			type.readOpcodes(new Packet(data), 29452);
		synchronized (cache) {
			cache.put(type, id, (byte) -102);
		}
		return type;
	}
}
