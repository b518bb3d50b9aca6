final class TerrainRendererSub {

	static int addCount;

	/**
	 * Merges the lighting of a tile's ground decoration with the ground decorations of the tiles
	 * east, north, north-east and south-east of it, where those merge too. Offsets are in scene
	 * units: the east neighbour is one tile (TileConstants.tileSize) along x.
	 */
	static final void addAdjacentTiles(Canvas2D canvas, VisibilityFlags flags, int plane, int x, int z) {
		addCount++;
		if (x + 1 < SpareCounter.spareCount) {
			ViewportOffset tile = TileGrid.tiles[plane][x + 1][z];
			if (tile != null && tile.visibility != null && tile.visibility.isInteractive(0))
				flags.setFaceTarget(0, TileConstants.tileSize, tile.visibility, 97, 0, true, canvas);
		}
		if (z + 1 < SceneLength.sizeY) {
			ViewportOffset tile = TileGrid.tiles[plane][x][z + 1];
			if (tile != null && tile.visibility != null && tile.visibility.isInteractive(0))
				flags.setFaceTarget(TileConstants.tileSize, 0, tile.visibility, 61, 0, true, canvas);
		}
		if (x + 1 < SpareCounter.spareCount && z + 1 < SceneLength.sizeY) {
			ViewportOffset tile = TileGrid.tiles[plane][x + 1][z + 1];
			if (tile != null && tile.visibility != null && tile.visibility.isInteractive(0))
				flags.setFaceTarget(TileConstants.tileSize, TileConstants.tileSize, tile.visibility, -89, 0, true, canvas);
		}
		if (x + 1 < SpareCounter.spareCount && z > 0) {
			ViewportOffset tile = TileGrid.tiles[plane][x + 1][z - 1];
			if (tile != null && tile.visibility != null && tile.visibility.isInteractive(0))
				flags.setFaceTarget(-TileConstants.tileSize, TileConstants.tileSize, tile.visibility, -101, 0, true, canvas);
		}
	}
}
