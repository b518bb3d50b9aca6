/**
 * Handles a lost game connection: the connection is closed and dropped, and the client goes to
 * state 13, which logs in again.
 */
class ConnectionRecovery {
	static final void resumeLogin(boolean lost) {
		if (StreamCodec_Holder.streamCodec != null) {
			StreamCodec_Holder.streamCodec.setPosition(-64);
			StreamCodec_Holder.streamCodec = null;
		}
		ThresholdOperation.set_client_state(13, (byte) 125);
	}
}
