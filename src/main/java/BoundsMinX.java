/**
 * Per fill slot, the smallest x the flood fill reached.
 */
final class BoundsMinX {
	/**
	 * Null until allocated; holds one entry per fill slot.
	 */
	static int[] minX;
}
