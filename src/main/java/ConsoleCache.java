/**
 * The toolkit objects built from six keys, kept by their combined key.
 */
class ConsoleCache {
	/**
	 * Entries are keyed by the six values combined; the cache is created with room for 8.
	 */
	static ResizeHelper entries = new ResizeHelper(8);
}
