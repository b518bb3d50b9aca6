/**
 * The lobby screen file (archive 28, file 3), kept as read, and the group id of the lobby screen interface.
 */
final class LobbyScreen {
	static byte[] data;
	static int pendingResetValue;

	static final void load(byte[] file, byte check) {
		// The array is stored as passed, not copied, so later writes to it show here.
		data = file;
	}
}
