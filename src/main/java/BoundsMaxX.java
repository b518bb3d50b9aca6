/**
 * Per fill slot, the largest x the flood fill reached.
 */
final class BoundsMaxX {
	/**
	 * Null until allocated; holds one entry per fill slot.
	 */
	static int[] maxX;
}
