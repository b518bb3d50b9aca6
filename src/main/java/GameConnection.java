/**
 * The id of the game server.
 */
final class GameConnection {
	static int gameId;
}
