/**
 * Starts a game login with a typed name and password.
 */
final class LoginRequests {
	/**
	 * Keeps the credentials and spriteState as ParserProviderImpl.handleScreenshotKey does for a
	 * session key login, and puts the login at stage 2, its start.
	 */
	static final void sendGameLogin(int check, int spriteState, String password, String username) {
		LoginInfo.edgeSpriteState = spriteState;
		// Stage 2 makes the next LoginStage.updateLogin choose the server from the client state
		// and connect.
		LoginStage.stage = 2;
		MessageSender.sendMessage(check, password, false, username);
	}
}
