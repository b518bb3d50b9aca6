/**
 * Handles a lost game connection: the connection is closed and dropped, and the client goes to
 * state 13, which logs in again.
 */
class ConnectionRecovery {
	static final void resumeLogin(boolean lost) {
		if (CanvasSlot.connection != null) {
			CanvasSlot.connection.setPosition(-64);
			CanvasSlot.connection = null;
		}
		ThresholdOperation.set_client_state(13, (byte) 125);
	}
}
