/**
 * Cycles spent waiting for the lobby server.
 */
final class LobbyTimeout {
	/**
	 * LoginStage.startNameList sets this back to 0 when the name list fetch starts.
	 */
	static int ticks;
}
