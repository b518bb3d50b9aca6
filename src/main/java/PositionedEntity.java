/**
 * A scene entity that never merges its lighting, placed at one world position: a loc, and the
 * decoration hung on a wall that ViewportOffset.tileObject holds. A decoration is drawn
 * drawOffsetX, drawOffsetZ away from it, off the wall it hangs on.
 */
abstract class PositionedEntity extends FixedEntity {
	// The side of the tile a decoration faces, 0 to 3.
	int rotation;
	int drawOffsetX;
	int drawOffsetZ;

	/**
	 * The entity at world position x, y (its height), z, facing rotation and drawn offsetX,
	 * offsetZ off it; flags are the sides of the tile it is drawn on.
	 */
	PositionedEntity(int x, int y, int z, int rotation, int offsetX, int offsetZ, int flags) {
		// x, y, z and flags are inherited fields, so they are set here directly.
		this.x = x;
		this.y = y;
		this.z = z;
		this.rotation = rotation;
		// The offsets are kept apart from x and z, so the position stays that of the tile the
		// decoration hangs on.
		drawOffsetX = offsetX;
		drawOffsetZ = offsetZ;
		this.flags = flags;
	}
}
