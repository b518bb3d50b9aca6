/**
 * Read index of the particle system pool ring.
 */
final class PoolHead {
	/**
	 * It starts at 0, the same as PoolTail.systemTail.
	 */
	static int reserveCount;
}
