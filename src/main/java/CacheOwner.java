/**
 * A cache whose unused entries clearCachedEntries lets go of with NodeCacheOwner's.
 */
final class CacheOwner {
	/**
	 * Not initialized here, so it stays null until something assigns it.
	 */
	static ResizeHelper cache;
}
