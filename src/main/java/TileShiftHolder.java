/**
 * Example: a tileShift of 7 gives 128 units per tile in TileConstants.tileSize.
 */
class TileShiftHolder {
	// Scene units per tile as a power of two, set by AppletHolder.initTerrain.
	static int tileShift;
}
