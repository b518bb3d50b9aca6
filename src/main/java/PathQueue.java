/**
 * The second coordinate of each tile queued by the route search, a 4096-entry ring.
 */
final class PathQueue {
	/**
	 * Shares its read and write indices with xQueue, masked with 0xfff.
	 */
	static int[] yQueue = new int[4096];
}
