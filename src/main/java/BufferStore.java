/**
 * The second shared buffer, dropped when its last user goes.
 */
final class BufferStore {
	/**
	 * Null once dropped; take it through the user count in BufferCounters.
	 */
	static long[] secondaryBuffer;
}
