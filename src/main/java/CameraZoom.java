/**
 * Holder of the camera zoom eased by particle emitters and of the light values captured at the
 * start of an environment transition.
 */
class CameraZoom {
	static float zoom;
	static float startSunIntensity;

	/**
	 * Creates the missing scene tile at [plane][x][z], and those below it, so that the plane has
	 * ground under it.
	 */
	static final void loadTile(int plane, int x, int z) {
		// Walks down from plane to level 0, so every lower level under (x, z) also gets a tile.
		// Tiles already there are kept as they are.
		for (int level = plane; level >= 0; level--) {
			if (TileGrid.tiles[level][x][z] == null)
				TileGrid.tiles[level][x][z] = new ViewportOffset(level, x, z);
		}
	}

	/**
	 * Puts the zoom back to its start after a region load.
	 */
	static final void reset(byte dummy) {
		zoom = 0.0F;
	}
	// How fast the camera pitch turns, by key.
	static float scrollSpeedY;
}
