final class ZoneLocPlacer {

	/**
	 * Size -1, so readZone skips no bytes of its own beyond the tile byte.
	 */
	static ZoneProt ZONE = new ZoneProt(4, -1);
	// Reset nodes kept for reuse, at most 500 as with PoolNode.
	static VisibilityNode[] pool = new VisibilityNode[500];
	static int poolSize;
	static int overlayCount;

	// Keeps a reset node for reuse while fewer than 500 are kept; later ones are dropped.
	static final void returnToPool(byte check, VisibilityNode node) {
		// When the pool is full, the node is not kept and goes to the garbage collector.
		if (poolSize < pool.length)
			pool[poolSize++] = node;
	}

	/**
	 * Projects the point height units above the entity's feet (its fine position on the ground
	 * of its plane) through the toolkit's camera and puts the screen point, relative to the
	 * viewport, in ScreenCoords.screenPos; -1, -1 when it is off screen or behind the camera.
	 */
	static final void drawEntityOverlayBase(Actor entity, int cameraLocalY, int halfHeight, int halfBottom, int flag, int leftX, int height) {
		overlayCount++;
		int x = entity.bound_extents_x;
		int z = entity.bound_extents_z;
		// Subtracting moves the point up, because y grows downward.
		int y = GameWorld.get_height(z, x, 4, entity.height_level) - height;
		int[] point = new int[3];
		GraphicsToolkit.graphics_toolkit.na(x, y, z, point);
		// Only the first two values of the projected point are stored.
		ScreenCoords.screenPos[0] = point[0];
		ScreenCoords.screenPos[1] = point[1];
	}
	// Group id of the prayer head icons.
	static int pendingLimit;
}
