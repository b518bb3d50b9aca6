/**
 * Finds scene entities on the tiles of the scene.
 */
final class LocFinder {
	/**
	 * The first entity of the given class (or a subclass) anchored on the tile, or null.
	 */
	static final Object find(int tileX, int tileY, int level, Class type) {
		ViewportOffset tile = TileGrid.tiles[level][tileX][tileY];
		if (tile == null)
			return null;
		for (PoolNode link = tile.pool; link != null; link = link.next) {
			SceneEntity entity = link.owner;
			// The anchor test keeps only entities anchored on this tile, not ones whose footprint
			// merely covers it.
			if (type.isAssignableFrom(entity.getClass()) && entity.tileX == tileX && entity.tileY == tileY)
				return entity;
		}
		return null;
	}
}
