/**
 * Entering the lobby (state 7) sets the connection to the lobby server when it was set to another
 * server.
 */
final class StateHooks {
	/**
	 * check is not read; false leaves the connection id unchanged.
	 */
	static final void onStateChanged(boolean otherServer, boolean check) {
		if (otherServer)
			ConnectionIds.currentId = LobbyConnection.lobbyId;
	}
}
