/**
 * The straight wall sides that face the camera, drawn after a tile's content; indexed as
 * DirectionMasks.maskTable.
 */
final class DirectionFlags {
	/**
	 * Entry 4, the tile at the view centre, is 0: no straight side faces it.
	 */
	static int[] flagValues = { 12, 8, 9, 4, 0, 1, 6, 2, 3 };
}
