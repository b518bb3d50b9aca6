/**
 * Sets the client state. Setting the current state again does nothing. Entering the lobby (3)
 * or the game loading state (11) refreshes the toolbar. The login requests and sound channel
 * resets that go with some states belong to the start and network group and are not in the core
 * build.
 */
class ClientStateManager {
	static final void set_client_state(int state, byte mode) {
		if (state == client.client_state)
			return;
		if (state == 11 || state == 3)
			RenderCommand.refreshToolbar(8);
		client.client_state = state;
	}
}
