/**
 * The placed graphic effects of the scene, and the lights gathered for a wall.
 */
class Globals {
	static LayerList effects = new LayerList();
	// Group id of the floor shadow sprites.
	static int floorShadowsId;

	/**
	 * Gathers into items the lights of tile x, z of plane and of the tile beyond the side of its
	 * wall that flags give (1 -x, 2 +z, 4 +x, 8 -z; 16 to 128 the corners toward (-x, +z),
	 * (+x, +z), (+x, -z) and (-x, -z)), when that tile is in the scene.
	 */
	static final void collectLoc(ItemCollector items, int flags, int plane, int x, int z) {
		int nextX = x;
		int nextZ = z;
		// Side bits move one axis and corner bits move both. Example: flags 16 gives x - 1, z + 1.
		// Opposite bits such as 1 | 4 cancel.
		if ((flags & (1 | 16 | 128)) != 0)
			nextX--;
		if ((flags & (4 | 32 | 64)) != 0)
			nextX++;
		if ((flags & (2 | 16 | 32)) != 0)
			nextZ++;
		if ((flags & (8 | 64 | 128)) != 0)
			nextZ--;
		// When the neighbour is outside the scene, only the wall's own tile is searched.
		if (nextX < 0 || nextZ < 0 || nextX >= SpareCounter.spareCount || nextZ >= SceneLength.sizeY) {
			nextX = x;
			nextZ = z;
		}
		// min and max order the corners, so the box is the same whichever way the neighbour lies.
		Server.collectItems(items, plane, Math.min(x, nextX), Math.min(z, nextZ), Math.max(x, nextX), Math.max(z, nextZ));
	}
}
