/**
 * The area sounds of the players by player index (SpawnManager.queueSpawn), the count of NPC
 * masks pending in an update, and the pass that joins an interactive loc with the interactive
 * locs around it.
 */
class ClientState {
	static int pendingMaskCount;
	static HashTable locEntries = new HashTable(64);

	/**
	 * Joins loc with each interactive loc on the tiles around its width by length footprint, on
	 * its plane and the plane above, passing each one's offset in world units (512 a tile).
	 */
	static final void drawVisibility(Canvas2D canvas, VisibilityFlags loc, int plane, int x, int z, int width, int length) {
		// True for the first join only, and false for every join after it.
		boolean first = true;
		// The plane above is skipped when it would reach past SceneLevels.planeCount.
		for (int level = plane; level <= plane + 1 && level < SceneLevels.planeCount; level++) {
			// One tile past each side: for x 10 and width 2, tiles 9 to 12 are scanned.
			for (int tileX = x - 1; tileX <= x + width; tileX++) {
				if (tileX < 0 || tileX >= SpareCounter.spareCount)
					continue;
				for (int tileZ = z - 1; tileZ <= z + length; tileZ++) {
					if (tileZ < 0 || tileZ >= SceneLength.sizeY)
						continue;
					// Tiles under loc are skipped on its own plane only; on the plane above they
					// are included.
					if (level == plane && tileX >= x && tileX < x + width && tileZ >= z && tileZ < z + length)
						continue;
					ViewportOffset tile = TileGrid.tiles[level][tileX][tileZ];
					if (tile == null)
						continue;
					// Example: tileX 9 with x 10 gives -512, one tile toward lower x.
					int offsetX = (tileX - x) * 512;
					int offsetZ = (tileZ - z) * 512;
					// The height offset stays 0, even for the plane above.
					int offsetY = 0;
					// loc is never joined with itself.
					if (tile.wall != null && tile.wall != loc && tile.wall.isInteractive(0)) {
						loc.setFaceTarget(offsetX, offsetY, tile.wall, 78, offsetZ, first, canvas);
						first = false;
					}
					if (tile.secondaryWall != null && tile.secondaryWall != loc && tile.secondaryWall.isInteractive(0)) {
						loc.setFaceTarget(offsetX, offsetY, tile.secondaryWall, 78, offsetZ, first, canvas);
						first = false;
					}
					for (PoolNode node = tile.pool; node != null; node = node.next) {
						SceneEntity other = node.owner;
						if (other != null && other != loc && other.isInteractive(0)) {
							loc.setFaceTarget(offsetX, offsetY, other, 78, offsetZ, first, canvas);
							first = false;
						}
					}
				}
			}
		}
	}

	/**
	 * Start-of-frame sync of the toolkit to the timer: the toolkits keep no timed state, so
	 * nothing is done.
	 */
	static final void sync(Canvas2D toolkit, int check, int time) {
	}
}
