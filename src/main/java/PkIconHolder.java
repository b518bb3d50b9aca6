/**
 * Group id of the player-killing head icons in the sprite archive.
 */
final class PkIconHolder {
	/**
	 * Starts at 0 until the group id is stored.
	 */
	static int headiconsPkId;
}
