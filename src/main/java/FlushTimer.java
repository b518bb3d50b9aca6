/**
 * Cycles since the last flush of the outgoing packet buffer.
 */
class FlushTimer {
	/**
	 * Counts cycles, not time; defaults to 0.
	 */
	static int flushTicks;
}
