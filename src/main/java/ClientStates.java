/**
 * Groups of client states.
 */
class ClientStates {
	/**
	 * Whether the client is still loading: the start-up states before the login screen (state 0,
	 * and 1 once the loading screen shows; the last start-up stage sets state 3).
	 */
	static final boolean isLoading(int state, byte check) {
		return state == 0 || state == 1;
	}
}
