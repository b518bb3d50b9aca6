/**
 * The scene of the main map, and ground heights in it. Also holds stray counters.
 */
class GameWorld {
	static SceneMapLoader region;
	static boolean hiddenUseEnabled;
	static int interfaceOnNpcCount;

	/**
	 * Ground height at world position (x, z) on a plane, z given first. A tile whose flags have
	 * bit 0x2 (a bridge) takes its height from the plane above.
	 */
	static final int get_height(int z, int x, int check, int plane) {
		int tileX = x >> 9;
		int tileZ = z >> 9;
		int level = plane;
		if (level < 3 && TileFlags.flags != null && tileX >= 0 && tileZ >= 0 && tileX < TileFlags.flags.length && tileZ < TileFlags.flags[tileX].length && (TileFlags.flags[tileX][tileZ] & 0x2) != 0)
			level++;
		return TerrainRenderer.terrainArray[level].sa(x, z);
	}
}
