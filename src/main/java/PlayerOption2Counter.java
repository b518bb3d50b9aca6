/**
 * Counts the second player options chosen from the menu.
 */
final class PlayerOption2Counter {
	/**
	 * It starts at 0, like any static int.
	 */
	static int playerOption2Count;
}
