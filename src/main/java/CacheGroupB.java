/**
 * Holds the cache of built window closers (item sets) of interfaces, and a cache released with
 * the index buffers.
 */
final class CacheGroupB {
	/**
	 * Non-null from class load.
	 */
	static ResizeHelper closerCache = new ResizeHelper(64);
	static ResizeHelper resizer = new ResizeHelper(64);

	CacheGroupB() {
	}
}
