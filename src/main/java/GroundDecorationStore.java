final class GroundDecorationStore {
	static final void add(int level, int x, int z, GroundDecoration decoration) {
		// When getOrLoadTile returns null, the decoration is not placed anywhere.
		ViewportOffset tile = SpawnManager.getOrLoadTile(level, x, z);
		if (tile != null)
			tile.visibility = decoration;
	}

	/**
	 * Takes the ground decoration off the tile, if the tile exists.
	 */
	static final void clearTile(int level, int x, int z) {
		// The grid is read directly, so a tile that was never created stays absent.
		ViewportOffset tile = TileGrid.tiles[level][x][z];
		if (tile != null)
			tile.visibility = null;
	}
}
