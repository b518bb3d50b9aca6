/**
 * Number of entity names collected for the overlay this frame.
 */
final class CachedCounter {
	static int cachedCount;
}
