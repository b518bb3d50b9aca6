/**
 * The bit length of the particle depth bucket count (1600): a depth range wider than the buckets
 * is shifted right by its own bit length past this.
 */
final class DepthLimits {
	/**
	 * Computed once when the class loads, from the bucket count 1600.
	 */
	static int maxSize = BitMath.bitLength(-257, 1600);
}
