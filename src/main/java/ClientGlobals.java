/**
 * Holder of the key events of the current cycle.
 */
class ClientGlobals {
	/**
	 * Room for 128 key events a cycle; the slots start null.
	 */
	static KeyRecord[] keyEvents = new KeyRecord[128];
}
