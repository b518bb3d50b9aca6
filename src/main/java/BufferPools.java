/**
 * Holds the pool of released buffer nodes kept for reuse (at most 20).
 */
final class BufferPools {
	/**
	 * Holds at most 20 nodes; released nodes beyond that are not kept.
	 */
	static NodeList pool = new NodeList();
}
