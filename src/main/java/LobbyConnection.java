/**
 * The id of the lobby server.
 */
final class LobbyConnection {
	/**
	 * Identifies the lobby server; its range is not checked here.
	 */
	static int lobbyId;
}
