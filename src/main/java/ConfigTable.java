/**
 * Holder of an update timer cleared with the session.
 */
class ConfigTable {
	/**
	 * Starts at 0 until a session sets it.
	 */
	static int updateTimer;
	// Group id of the default timer bar sprites.
	static int timerbarDefaultId;
}
