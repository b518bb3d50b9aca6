import java.io.InputStream;

/**
 * The stream a background reader uses when it has no real source: it blocks like a stream with
 * nothing to deliver yet, and never ends.
 */
final class FallbackInputStream extends InputStream {

	@Override
	public final int read() {
		try {
			// Each call waits 30 seconds, so a polling reader does not spin.
			Thread.sleep(30000L);
		} catch (InterruptedException exception) {
			/* empty */
		}
		return -1;
	}

	@Override
	public final int read(byte[] buffer, int offset, int length) {
		try {
			Thread.sleep(30000L);
		} catch (InterruptedException exception) {
			/* empty */
		}
		// Returns 0 bytes read, never -1, so a bulk reader keeps waiting.
		return 0;
	}
}
