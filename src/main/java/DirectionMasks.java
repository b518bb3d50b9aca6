/**
 * The wall sides drawn before a tile's content, by the tile's place about the view centre (its x
 * below, at or above the centre's gives 0, 1 or 2; its z above, at or below it adds 0, 3 or 6).
 * The sides are the edge bits 1 (-x), 2 (+z), 4 (+x) and 8 (-z) and the diagonals 16 to 128 that
 * face the tile's corners toward (-x, +z), (+x, +z), (+x, -z) and (-x, -z). A side faces the
 * camera when the camera lies beyond it; the sides that do not are drawn first.
 */
final class DirectionMasks {
	/**
	 * Index 0 (tile toward -x, +z) is 179 = 1 | 2 | 16 | 32 | 128: its -x and +z sides and three
	 * diagonals.
	 */
	static int[] maskTable = { 179, 55, 118, 155, 255, 110, 217, 205, 236 };
}
