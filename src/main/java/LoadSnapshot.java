/**
 * The definition load count when the client last entered the title states (the start-up's end,
 * the login screen and the lobby).
 */
final class LoadSnapshot {
	/**
	 * Starts at 0 until the first title state.
	 */
	static int lastLoadCount;
}
