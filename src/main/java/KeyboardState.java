/**
 * Number of key events of the current cycle in ClientGlobals.keyEvents.
 */
final class KeyboardState {
	/**
	 * Only the first eventCount entries are this cycle's events.
	 */
	static int eventCount;
}
