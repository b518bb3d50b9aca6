/**
 * Per fill slot, the largest z the flood fill reached.
 */
final class BoundsMaxZ {
	/**
	 * Null until allocated; holds one entry per fill slot.
	 */
	static int[] maxZ;
}
