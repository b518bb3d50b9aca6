/**
 * Per rotation, the x direction a decoration on a diagonal wall is pushed in.
 */
final class DiagonalOffsetsX {
	/**
	 * Pair with DiagonalOffsetsZ at the same index: rotation 0 pushes toward (+x, -z).
	 */
	static int[] diagonal = { 1, -1, -1, 1 };
}
