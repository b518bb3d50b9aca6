/**
 * Number of pending loads, cleared with the archive.
 */
final class LoaderState {
	/**
	 * Starts at 0, nothing pending.
	 */
	static int pendingCount;
}
