/**
 * Group id of the other-level sprite in the sprite archive.
 */
final class OtherLevelHolder {
	/**
	 * Starts at 0 before any group id is stored.
	 */
	static int pendingCode;
}
