/**
 * Set once the scene tiles have been trimmed for a small heap (EntryGroup.resetCaches).
 */
final class TileState {
	/**
	 * Starts false, so the tiles count as untrimmed until it is set.
	 */
	static boolean prepared;
}
