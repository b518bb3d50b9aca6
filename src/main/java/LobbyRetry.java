/**
 * Failed lobby connection attempts.
 */
final class LobbyRetry {
	/**
	 * LoginStage.startNameList sets this back to 0 when the name list fetch starts.
	 */
	static int attempts;
}
