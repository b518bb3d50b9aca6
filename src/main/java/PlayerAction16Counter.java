/**
 * Counts the player menu actions 16 chosen.
 */
final class PlayerAction16Counter {
	/**
	 * An int counter that starts at 0.
	 */
	static int playerAction16Count;
}
