/**
 * Per rotation, the z direction a decoration on a diagonal wall is pushed in.
 */
final class DiagonalOffsetsZ {
	/**
	 * With DiagonalOffsetsX, rotation 2 pushes toward (-x, +z), rotation 3 toward (+x, +z).
	 */
	static int[] diagonal = { -1, -1, 1, 1 };
}
