/**
 * Holds the number of buffer nodes in the pool.
 */
final class BufferStats {
	/**
	 * Keep this in step with the pool's actual size.
	 */
	static int bufferCount;
}
