/**
 * A cache whose unused entries clearCachedEntries lets go of with CacheOwner's.
 */
final class NodeCacheOwner {
	static ResizeHelper cache;
}
