final class LogoutHandler {
	static int logoutCount;

	/**
	 * Drops the game connection and clears the game state.
	 */
	static final void sendLogout(boolean keepSpawn, int check) {
		logoutCount++;
		CanvasSlot.connection = null;
		GameStateReset.resetGameState(64, keepSpawn);
	}
}
