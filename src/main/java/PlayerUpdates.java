/**
 * Entering the login screen (state 3) sets the connection to the game server when it was set to
 * another server.
 */
final class PlayerUpdates {
	/**
	 * check plays no part, and with otherServer false nothing changes.
	 */
	static final void onStateEntered(boolean otherServer, int check) {
		if (otherServer)
			ConnectionIds.currentId = GameConnection.gameId;
	}
}
