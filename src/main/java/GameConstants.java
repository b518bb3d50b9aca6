/**
 * The first game's id; ArrayAllocator holds the second's.
 */
final class GameConstants {
	/**
	 * Set once at class load to the same object as GameInfo.game; a later reassignment there does
	 * not reach this field.
	 */
	static ClientContext RUNESCAPE = GameInfo.game;
}
