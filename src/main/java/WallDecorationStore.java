final class WallDecorationStore {
	/**
	 * Puts the decoration, and the second one of a two-sided decoration (or null), on the tile.
	 */
	static final void add(int level, int x, int z, PositionedEntity decoration, PositionedEntity second) {
		ViewportOffset tile = SpawnManager.getOrLoadTile(level, x, z);
		// The tile is loaded if needed. If none comes back, the decoration is not stored anywhere.
		if (tile == null)
			return;
		tile.tileObject = decoration;
		tile.secondaryTileObject = second;
	}
}
