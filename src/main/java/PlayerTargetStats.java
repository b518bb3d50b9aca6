/**
 * Counts the menu entries that target another player.
 */
final class PlayerTargetStats {
	/**
	 * It starts at 0, like any static int.
	 */
	static int count;
}
