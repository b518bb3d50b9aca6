/**
 * Gathers the lights of one tile.
 */
final class TileLights {
	/**
	 * Gathers into items the lights of tile x, z of plane.
	 */
	static final void collectTile(ItemCollector items, int plane, int x, int z) {
		// The same x and z given as both corners limit the gather to one tile.
		Server.collectItems(items, plane, x, z, x, z);
	}
}
