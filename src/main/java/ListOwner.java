/**
 * A list that the game state reset (GameStateReset.resetGameState) drops.
 */
final class ListOwner {
	/**
	 * Null until assigned.
	 */
	static Object list;
}
