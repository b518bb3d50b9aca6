/**
 * Dispatches a keep-alive action to whatever handles the given action type. No handler for the
 * types -2 and -3 exists in this client, so nothing takes the action.
 */
final class ActionDispatcher {
	static int dispatchCount;

	/**
	 * Returns whether the action was taken.
	 */
	static final boolean dispatch(int opcode, int count, boolean flag, int type, int value, int arg0, int arg1, int arg2, int slot) {
		// Every call is counted, although no action is ever taken.
		dispatchCount++;
		return false;
	}
}
