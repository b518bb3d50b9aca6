/**
 * Counts the dialogue-continue packets sent.
 */
final class PendingState {
	/**
	 * An int that starts at 0 and only counts sends.
	 */
	static int pendingCount;
}
