/**
 * Per wall rotation, the x direction a decoration on a straight wall is pushed in, away from the
 * wall edge into the tile.
 */
final class DecorOffsetsX {
	/**
	 * Rotation 0 pushes toward +x; the index must be 0 to 3.
	 */
	static int[] straight = { 1, 0, -1, 0 };
}
