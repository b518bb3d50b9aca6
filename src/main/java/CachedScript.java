/**
 * Counts the third interface action buttons sent.
 */
final class CachedScript {
	static int unusedCount;
}
