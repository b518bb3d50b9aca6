/**
 * Write index of the particle system pool ring.
 */
final class PoolTail {
	/**
	 * It starts at 0, the same as PoolHead.reserveCount.
	 */
	static int systemTail;
}
