/**
 * The scene of the main map, and ground heights in it. Also holds stray counters.
 */
class GameWorld {
	static SceneMapLoader region;
	static boolean hiddenUseEnabled;
	static int interfaceOnNpcCount;

	/**
	 * Ground height at world position (x, z) on a plane, z given first. A bridge tile (bit 0x2 of its
	 * plane 1 flags) takes its height from the plane above.
	 */
	static final int get_height(int z, int x, int check, int plane) {
		// A shift of 9 turns world units into tiles of 512, so x 1536 is tile 3.
		int tileX = x >> 9;
		int tileZ = z >> 9;
		int level = plane;
		// The bridge flag is always read from plane 1, whatever plane is asked for.
		byte[][] flags = TileSettings.tile_flags == null ? null : TileSettings.tile_flags[1];
		// level < 3 keeps level + 1 at most 3. Tiles outside the flag arrays, or missing flags,
		// use the plane as given.
		if (level < 3 && flags != null && tileX >= 0 && tileZ >= 0 && tileX < flags.length && tileZ < flags[tileX].length && (flags[tileX][tileZ] & 0x2) != 0)
			level++;
		return TerrainRenderer.terrainArray[level].sa(x, z);
	}
}
