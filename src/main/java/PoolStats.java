/**
 * Number of pooled nodes kept for reuse (at most 500).
 */
final class PoolStats {
	/**
	 * It starts at 0, with no nodes pooled yet.
	 */
	static int unusedCount2;
}
