final class LogoutHandler {
	static int logoutCount;

	/**
	 * Drops the game connection, clears the game state and goes back to the login state.
	 */
	static final void sendLogout(boolean keepSpawn, int check) {
		logoutCount++;
		// The connection is cleared before the state is reset and the client moves to state 3.
		CanvasSlot.connection = null;
		GameStateReset.resetGameState(64, keepSpawn);
		ThresholdOperation.set_client_state(3, (byte) 125);
	}
}
