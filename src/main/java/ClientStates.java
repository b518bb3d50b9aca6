/**
 * Groups of client states.
 */
class ClientStates {
	/**
	 * Whether the client is still loading: the start-up states before the login screen.
	 */
	static final boolean isLoading(int state, byte check) {
		return state == 0 || state == 5;
	}
}
