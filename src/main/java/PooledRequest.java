/**
 * A request in RandomBrickOperation's pool: ready (RequestQueues.readyQueue) or delayed until its
 * due time (LocFlagMaskB.delayedQueue); bit 63 of its flags marks a delayed one that may be taken.
 */
final class PooledRequest extends CacheableNode {
	/**
	 * Bit 63 is the sign bit, so flags below zero mark a delayed request that may be taken.
	 */
	long flags;
	long dueTime;

	/**
	 * The time, as TileChecker.getTime gives it, from which the request may be taken.
	 */
	final long getDueTime(byte check) {
		return dueTime;
	}
}
