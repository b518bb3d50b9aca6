/**
 * Tests whether a wall decoration is hidden behind the scene's occluders.
 */
final class LocBlocking {
	/**
	 * Whether the wall decoration on tile x, z of level is hidden: the tile is, and so is the point
	 * height units above the ground at the tile's centre.
	 */
	static final boolean isLocBlocked(int level, int x, int z, int height) {
		// A tile that checkTerrainFlag does not flag cannot hide the decoration, so the point test
		// is skipped.
		if (!RenderAnimDefinitions.checkTerrainFlag(level, x, z))
			return false;
		int centreX = (x << TileShiftHolder.tileShift) + TileMetrics.halfTileSize;
		int centreZ = (z << TileShiftHolder.tileShift) + TileMetrics.halfTileSize;
		// The height is subtracted from the ground height, so a larger height tests a higher
		// point.
		return TileChecker.isClear(centreX, TerrainRenderer.terrainArray[level].JA(x, z) - height, centreZ);
	}
}
