/**
 * A wall loc on a tile: ViewportOffset keeps the wall and the second wall paired with it.
 */
abstract class WallEntity extends VisibilityFlags {

	// The id of the loc this wall was built from.
	int objectId;
	// Where it stands: world x, its ground height y and world z.
	int x;
	int y;
	int z;
	static int updateCount;
	static int bridgeCount;

	// Called once the scene has been refreshed. Walls keep no state that needs refreshing.
	static final void updateEntities(int check) {
		// Does nothing but count the call.
		updateCount++;
	}

	/**
	 * Lowers the bridge tile at x, z by one plane: each plane's tile moves to the plane below,
	 * the old ground tile is linked under the new ground tile (ViewportOffset.next), and the top
	 * plane is left empty to be created on demand.
	 */
	static final void lowerBridgeTile(int x, int z) {
		bridgeCount++;
		ViewportOffset[][][] tiles = TileGrid.tiles;
		// Kept before the shift, because plane 0's slot is overwritten by plane 1's tile.
		ViewportOffset ground = tiles[0][x][z];
		for (int plane = 0; plane < tiles.length - 1; plane++)
			tiles[plane][x][z] = tiles[plane + 1][x][z];
		// The top plane is emptied so that no tile sits on two planes at once.
		tiles[tiles.length - 1][x][z] = null;
		// With no tile above, plane 0 stays empty and the old ground tile is linked under nothing.
		if (tiles[0][x][z] != null)
			tiles[0][x][z].next = ground;
	}
}
