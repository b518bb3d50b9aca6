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
	 * Wraps an open socket in a stream connection with the given buffer size. The socket codec
	 * (SocketStreamCodec, start and network group) is not in the core build yet, so the socket is
	 * closed and the open fails with an IOException, which the callers treat as a failed connect.
	 */
	static final StreamCodec createConnection(Socket socket, int bufferSize, byte dummy) throws IOException {
		socket.close();
		throw new IOException("no socket codec");
	}
}
