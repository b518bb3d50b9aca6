/**
 * Handles a lost game connection: in the lobby (state 7) the client logs out; otherwise the
 * connection is put aside, to be closed once the client has logged in again, and the client goes
 * to state 13, which logs in again.
 */
class ConnectionRecovery {
	static final void resumeLogin(boolean lost) {
		if (client.client_state == 7)
			LogoutHandler.sendLogout(false, 2);
		else {
			LineRenderer.activeConnection = CanvasSlot.connection;
			CanvasSlot.connection = null;
			ThresholdOperation.set_client_state(13, (byte) 125);
		}
	}
}
