/**
 * Something placed in the scene on a tile. Each kind of entity supplies its own drawing.
 */
abstract class SceneEntity extends VisibilityFlags {
	int tileX;
	int tileY;
	// The tiles the entity covers: minX..maxX by minZ..maxZ.
	int minX;
	int maxX;
	int minZ;
	int maxZ;
	// The level (plane) of the scene it stands on.
	int plane;
	// Its world position: x, y (the height) and z.
	int x;
	int y;
	int z;
	// The frame (VisibilityFlags.stamp) it was last drawn in.
	int visitTick;
	// How its light is gathered: 0 over all the tiles it covers, otherwise from its tile and the
	// two neighbours toward the view (2 for one diagonal, any other value for the other).
	int orientation;

	/**
	 * Leaves every field 0.
	 */
	SceneEntity() {
	}

	/**
	 * An entity of the given level at world position x, y, z covering the tiles minX..maxX by
	 * minZ..maxZ; solid is not kept.
	 */
	SceneEntity(int plane, int x, int y, int z, int minX, int maxX, int minZ, int maxZ, boolean solid, byte orientation) {
		this.plane = plane;
		this.x = x;
		this.y = y;
		this.z = z;
		this.minX = minX;
		this.maxX = maxX;
		this.minZ = minZ;
		this.maxZ = maxZ;
		// The tile starts at the corner minX, minZ of the covered area.
		tileX = minX;
		tileY = minZ;
		// The byte is widened with its sign, so negative orientations stay negative.
		this.orientation = orientation;
	}
}
