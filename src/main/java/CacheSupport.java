/**
 * Holds the factory that turns aged hard cache entries into soft ones, set by client.initCaches.
 * While it is null, entries never turn soft.
 */
final class CacheSupport {
	static CacheSupport referenceFactory;

	/**
	 * A soft entry with the same key, value and size as the given one.
	 */
	final CacheEntry createSoftEntry(byte check, CacheEntry entry) {
		// The new entry shares the key object. The given entry is neither changed nor unlinked
		// here.
		return new SoftCacheEntry(entry.key, entry.getValue(-17290), entry.size);
	}
}
