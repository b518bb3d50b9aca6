final class LevelVisibility {
	/**
	 * Whether the tile x, z of renderLevel is drawn at all: levels more than one above plane (the
	 * current plane) are hidden, and so is a tile whose tile flag 0x10 hides it.
	 */
	static final boolean isVisible(int x, int plane, byte check, int z, int renderLevel) {
		if (renderLevel > plane + 1)
			return false;
		// Only level 0 of the flags is looked at; without flags no tile is hidden by them.
		if (TileSettings.tile_flags != null && (TileSettings.tile_flags[0][x][z] & 0x10) != 0)
			return false;
		return true;
	}
}
