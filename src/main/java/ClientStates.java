/**
 * Groups of client states.
 */
class ClientStates {
	/**
	 * Whether the client is still loading: the start-up states before the login screen (state 0,
	 * 1 once the loading screen shows, 2 from the stage that opens the archives on; reaching the
	 * last start-up stage sets state 3).
	 */
	static final boolean isLoading(int state, byte check) {
		// Any other state, 3 included, is not loading; check is ignored.
		return state == 0 || state == 1 || state == 2;
	}
}
