/**
 * Takes scene entities off the scene tiles.
 */
final class LocationManager {
	/**
	 * Unlinks every pool link of entity from the tiles of the scene; an entity that spans several
	 * tiles is linked from each of them.
	 */
	static final void removeLocationFromTiles(SceneEntity entity) {
		ViewportOffset[][][] tiles = TileGrid.tiles;
		if (tiles == null)
			return;
		for (int plane = 0; plane < tiles.length; plane++) {
			for (int x = 0; x < tiles[plane].length; x++) {
				for (int z = 0; z < tiles[plane][x].length; z++) {
					ViewportOffset tile = tiles[plane][x][z];
					if (tile == null)
						continue;
					PoolNode previous = null;
					for (PoolNode link = tile.pool; link != null; link = link.next) {
						if (link.owner != entity) {
							previous = link;
							continue;
						}
						if (previous == null)
							tile.pool = link.next;
						else
							previous.next = link.next;
					}
				}
			}
		}
	}
}
