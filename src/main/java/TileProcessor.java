/**
 * Frees memory held by scene tiles when the heap is small.
 */
final class TileProcessor {
	/**
	 * Drops every tile that holds nothing: no wall, no wall or ground decoration, no object and
	 * no bridge tile under it. The tile lookups make a dropped tile again when something is placed
	 * there.
	 */
	static final void process(byte check, ViewportOffset[][][] tiles) {
		// Planes and rows may differ in length, so each loop reads its own array's length.
		for (int plane = 0; plane < tiles.length; plane++) {
			for (int x = 0; x < tiles[plane].length; x++) {
				for (int z = 0; z < tiles[plane][x].length; z++) {
					ViewportOffset tile = tiles[plane][x][z];
					// A tile is dropped only when all seven references are null; a tile holding
					// any of them keeps its place.
					if (tile != null && tile.wall == null && tile.secondaryWall == null && tile.tileObject == null
							&& tile.secondaryTileObject == null && tile.visibility == null && tile.pool == null
							&& tile.next == null)
						tiles[plane][x][z] = null;
				}
			}
		}
	}
}
