/**
 * Starts a lobby login with a typed name and password.
 */
final class LobbyLoginRequests {
	static final void sendLobbyLogin(String username, int check, String password) {
		// Stage 2 makes the next LoginStage.updateLogin open the connection.
		LoginStage.stage = 2;
		MessageSender.sendMessage(check, password, false, username);
	}
}
