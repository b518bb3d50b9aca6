final class StatsTable {

	/**
	 * Counts reset calls; the byte argument goes unread.
	 */
	static int resetCount;

	/**
	 * Called on every login reset. The table keeps nothing of its own yet, so only the call is
	 * counted.
	 */
	static final void reset(byte check) {
		resetCount++;
	}
}
