final class WallLocLookup {

	static int lookupCount;

	// The wall loc on the tile at x, z of the plane, or null when the tile or its wall is missing.
	static final WallEntity getLocObject(int x, int z, int plane) {
		lookupCount++;
		// x, z and plane must lie inside the grid. Only a missing tile is handled.
		ViewportOffset tile = TileGrid.tiles[plane][x][z];
		if (tile == null)
			return null;
		return tile.wall;
	}
}
