/**
 * Counts the player menu actions 15 chosen.
 */
final class PlayerAction15Counter {
	/**
	 * An int counter that starts at 0.
	 */
	static int playerAction15Count;
}
