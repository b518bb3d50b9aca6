/**
 * Counts the first player options chosen from the menu.
 */
final class PlayerOption1Counter {
	/**
	 * It starts at 0, like any static int.
	 */
	static int playerOption1Count;
}
