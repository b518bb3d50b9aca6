/**
 * The game id of RuneScape (see ArrayAllocator.STELLAR_DAWN).
 */
final class GameConstants {
	static ClientContext RUNESCAPE = new ClientContext(0);
}
