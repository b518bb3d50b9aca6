/**
 * The world map's visible window: world coordinates worldMinX..worldMaxX and
 * worldMinY..worldMaxY map linearly onto screenMinX..screenMaxX and screenMinY..screenMaxY, with
 * screen y running the other way. Also keeps what the map screen loads its areas from.
 */
final class WorldMap {

	/**
	 * For example, with world x 0..100 on screen x 0..200, world x 50 is screen x 100. On y the
	 * same range runs reversed, so world y 25 is screen y 150.
	 */
	static int worldMinX;
	static int worldMaxX;
	static int worldMinY;
	static int worldMaxY;
	static int screenMinX;
	static int screenMaxX;
	static int screenMinY;
	static int screenMaxY;
	// What loadDetails was given: the world map archive and the type lists its areas use.
	static Js5 archive;
	static UnderlayTypeList underlayTypes;
	static OverlayTypeList overlayTypes;
	static NpcTypeList locTypes;
	static ArchiveCache mapElementTypes;
	static MapSceneTypeList mapSceneTypes;
	static WorldMapCache cache;
	static int loadCount;

	/**
	 * Called once the "details" group of the world map archive is loaded: keeps the archive, the
	 * type lists and the cache for the world map screen, which decodes its areas from them.
	 */
	static final void loadDetails(Js5 archive, UnderlayTypeList underlayTypes, OverlayTypeList overlayTypes, NpcTypeList locTypes, ArchiveCache mapElementTypes, MapSceneTypeList mapSceneTypes, WorldMapCache cache) {
		loadCount++;
		// Only stores the references; nothing is decoded here.
		WorldMap.archive = archive;
		WorldMap.underlayTypes = underlayTypes;
		WorldMap.overlayTypes = overlayTypes;
		WorldMap.locTypes = locTypes;
		WorldMap.mapElementTypes = mapElementTypes;
		WorldMap.mapSceneTypes = mapSceneTypes;
		WorldMap.cache = cache;
	}
}
