/**
 * A location model attached to an actor for a while: the loc id, shape and rotation, its tile
 * and footprint range, its world position (x, y, z), and the cycles between which it is shown.
 */
final class EntityShadow extends CacheNode {
	int tilePlane;
	int tileY;
	int tileX;
	int lastX;
	int actionSlot;
	int targetX;
	int targetY;
	int lastPlane;
	int hoverY;
	int hoverX;
	int startCycle;
	int endCycle;
	int x;
	int y;
	int z;

	/**
	 * The model of the attached location. The location model builder is outside the core build,
	 * so there is no model to attach yet.
	 */
	final RenderModel getModel(int flags, int check, Canvas2D toolkit) {
		// Always null, so callers must handle a missing model. flags, check and toolkit are not
		// read.
		return null;
	}
}
