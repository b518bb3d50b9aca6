/**
 * Index masks of the particle system pool ring, by particle detail level. The pool holds one
 * more than the largest mask.
 */
final class PoolMasks {
	/**
	 * Each value is a power of two minus one, so index & mask wraps within 16, 32 or 64 slots.
	 */
	static int[] masks = { 15, 31, 63 };
}
