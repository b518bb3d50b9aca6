/**
 * Counts the fourth player options chosen from the menu.
 */
final class PlayerOption4Counter {
	/**
	 * It starts at 0, like any static int.
	 */
	static int playerOption4Count;
}
