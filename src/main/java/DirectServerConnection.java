import java.io.IOException;
import java.net.Socket;

/**
 * The plain connection: a direct socket to host and port, used when the proxy-aware connection
 * class cannot be loaded.
 */
final class DirectServerConnection extends ServerConnection {
	@Override
	final Socket openConnection(int dummy) throws IOException {
		// No proxy lookup: connects straight through the base class's connect.
		return connect((byte) 0);
	}
}
