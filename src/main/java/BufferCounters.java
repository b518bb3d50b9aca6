/**
 * The users of the second shared buffer (BufferStore.secondaryBuffer).
 */
final class BufferCounters {
	/**
	 * Must fall back to 0 for BufferStore.secondaryBuffer to be dropped.
	 */
	static int secondaryUsers;
}
