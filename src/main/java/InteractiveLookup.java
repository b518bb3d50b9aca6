final class InteractiveLookup {
	/**
	 * When set, only walls that occlude and roofs with an occlude type are placed.
	 */
	static boolean filterOccluders;

	/**
	 * The first object of the given class (or a subclass) that covers the tile, or null.
	 */
	static final SceneEntity getInteractive(int level, int x, int z, Class type) {
		// A tile with no entry holds no objects.
		ViewportOffset tile = TileGrid.tiles[level][x][z];
		if (tile == null)
			return null;
		for (PoolNode link = tile.pool; link != null; link = link.next) {
			SceneEntity object = link.owner;
			// Subclasses match too; when several match, the pool's order decides which one is
			// returned.
			if (type.isAssignableFrom(object.getClass()))
				return object;
		}
		return null;
	}
}
