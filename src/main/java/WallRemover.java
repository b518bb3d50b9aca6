final class WallRemover {
	/**
	 * Takes both walls off the tile, if the tile exists.
	 */
	static final void clearTileCache(int level, int x, int z) {
		// Only the two wall slots are cleared; the tile itself stays in the grid.
		ViewportOffset tile = TileGrid.tiles[level][x][z];
		if (tile != null) {
			tile.wall = null;
			tile.secondaryWall = null;
		}
	}
}
