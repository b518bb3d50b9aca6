/**
 * A scene entity that never merges its lighting, placed at one world position. A loc is drawn
 * drawOffsetX, drawOffsetZ away from it.
 */
abstract class PositionedEntity extends FixedEntity {
	int drawOffsetX;
	int drawOffsetZ;

	/**
	 * The extents of the space the entity takes are not kept: nothing reads them. flags are the
	 * sides of the tile it is drawn on.
	 */
	PositionedEntity(int x, int y, int z, int extentX, int extentY, int extentZ, int flags) {
		this.x = x;
		this.y = y;
		this.z = z;
		this.flags = flags;
	}
}
