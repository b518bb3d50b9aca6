/**
 * Tests whether an area of tiles is hidden behind the scene's occluders.
 */
final class TerrainSpace {
	/**
	 * Whether the tiles minX..maxX by minZ..maxZ of level are all hidden, and so are the corners
	 * of the area height units above the ground at its first tile.
	 */
	static final boolean isTerrainSpaceClear(int level, int minX, int maxX, int minZ, int maxZ, int height) {
		for (int x = minX; x <= maxX; x++) {
			for (int z = minZ; z <= maxZ; z++) {
				// One visible tile ends the test before any occluder is checked.
				if (!RenderAnimDefinitions.checkTerrainFlag(level, x, z))
					return false;
			}
		}
		int y = TerrainRenderer.terrainArray[level].JA(minX, minZ) - height;
		int lowX = minX << TileShiftHolder.tileShift;
		// + binds before <<, giving the far edge of the last tile: maxX 3 with a shift of 7 gives
		// 512.
		int highX = maxX + 1 << TileShiftHolder.tileShift;
		int lowZ = minZ << TileShiftHolder.tileShift;
		int highZ = maxZ + 1 << TileShiftHolder.tileShift;
		return TileChecker.isClear(lowX, y, lowZ) && TileChecker.isClear(highX, y, lowZ) && TileChecker.isClear(lowX, y, highZ)
				&& TileChecker.isClear(highX, y, highZ);
	}
}
