import java.io.IOException;
import java.net.Socket;

/**
 * Holder of the loading percent, the sky box at the start of an environment transition, and the
 * factory of socket connections.
 */
class ClientCursor {
	static int scalePercent;
	static DebugConsole startSkyBox;

	/**
	 * Wraps an open socket in a stream connection with the given buffer size.
	 */
	static final StreamCodec createConnection(Socket socket, int bufferSize, byte dummy) throws IOException {
		// The dummy argument is ignored; an IOException from setting up the stream reaches the
		// caller.
		return new SocketStreamCodec(socket, bufferSize);
	}

	/**
	 * Selects the component drawn at index for the cursor; no per-index cursor is kept, so
	 * nothing is done.
	 */
	static final void select(int index, int check) {
	}
}
