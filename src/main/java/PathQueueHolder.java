/**
 * The first coordinate of each tile queued by the route search, a 4096-entry ring.
 */
final class PathQueueHolder {
	/**
	 * Must be as long as yQueue, since both use the same indices.
	 */
	static int[] xQueue = new int[4096];
}
