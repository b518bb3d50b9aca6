/**
 * The sound effects queued this frame, at most 50.
 */
class EntryQueue {
	static CacheEntry2[] entries = new CacheEntry2[50];
}
