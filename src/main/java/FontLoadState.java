/**
 * Font metrics loading state: the entry last cached and the number of load calls.
 */
class FontLoadState {
	static CacheEntry cachedEntry;
	static int loadCalls;
}
