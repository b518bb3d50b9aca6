/**
 * Per wall rotation, the z direction a decoration on a straight wall is pushed in, away from the
 * wall edge into the tile.
 */
final class DecorOffsetsZ {
	/**
	 * Rotation 1 pushes toward -z; the index must be 0 to 3.
	 */
	static int[] straight = { 0, -1, 0, 1 };
}
