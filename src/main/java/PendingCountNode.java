/**
 * Pending count cleared when the camera finishes turning.
 */
final class PendingCountNode {
	/**
	 * Static, so one count serves the whole client. It starts at 0.
	 */
	static int pendingCount;
}
