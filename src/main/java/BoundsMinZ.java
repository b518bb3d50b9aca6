/**
 * Per fill slot, the smallest z the flood fill reached.
 */
final class BoundsMinZ {
	/**
	 * Null until allocated; holds one entry per fill slot.
	 */
	static int[] minZ;
}
