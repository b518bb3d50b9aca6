/**
 * The terrain of the underwater scene (one entry) when AppletHolder.initTerrain is asked for one,
 * as RegionLoader does when a region has underwater files; null otherwise. CollisionMap.loadScene
 * takes the visible height range down to it.
 */
class SpareTerrainHolder {
	/**
	 * Holds one entry or null; callers must check for null.
	 */
	static RtTerrain[] spareTerrain;
}
