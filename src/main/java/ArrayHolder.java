/**
 * Holds a table of entries that a session reset drops.
 */
final class ArrayHolder {
	/**
	 * Null after a session reset drops it; check before indexing.
	 */
	static Object[] entries;
}
