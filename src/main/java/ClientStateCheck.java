/**
 * Tells whether a client state is one in which the client waits on a load while the game
 * connection stays open, so keep-alive packets must be sent (states 4, 8, 11 and 12).
 */
class ClientStateCheck {
	static final boolean inState(int dummy, int state) {
		// Every other state returns false, the start-up states 0 to 2 included.
		return state == 4 || state == 8 || state == 11 || state == 12;
	}
}
