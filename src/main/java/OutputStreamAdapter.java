/**
 * The time the loader started waiting for memory to be freed, or 0 when it is not waiting.
 */
final class OutputStreamAdapter {
	/**
	 * Starts at 0, so nothing is waiting until a start time is stored.
	 */
	static long memoryWaitStart;
}
