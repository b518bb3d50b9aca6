/**
 * Example: a tileShift of 7 gives 128 scene units per tile.
 */
final class TileConstants {

	// Scene units per tile: 1 << TileShiftHolder.tileShift.
	static int tileSize;
}
