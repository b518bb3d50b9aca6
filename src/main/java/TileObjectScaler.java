final class TileObjectScaler {
	/**
	 * Rescales the offsets of the wall decorations on the tile for a wall whose decoration offset
	 * is decorOffset (64 is neutral).
	 */
	static final void scaleTileObjects(int level, int x, int z, int decorOffset) {
		ViewportOffset tile = TileGrid.tiles[level][x][z];
		if (tile == null)
			return;
		scale(tile.tileObject, decorOffset);
		scale(tile.secondaryTileObject, decorOffset);
	}

	private static final void scale(WallDecoration decoration, int decorOffset) {
		if (decoration instanceof StaticWallDecoration)
			((StaticWallDecoration) decoration).scaleOffset(decorOffset);
		else if (decoration instanceof AnimatedWallDecoration)
			((AnimatedWallDecoration) decoration).scaleOffset(decorOffset);
	}
}
