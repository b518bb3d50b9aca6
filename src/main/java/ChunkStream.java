/**
 * Holder of a node cache cleared on logout.
 */
class ChunkStream {
	/**
	 * Null until assigned; nothing here creates it.
	 */
	static NodeCache cache;
}
