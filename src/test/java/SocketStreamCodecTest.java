import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * SocketStreamCodec over loopback: writes go out through its writer thread, reads come in
 * through its reader thread.
 */
public class SocketStreamCodecTest {

	@Test
	public void writesAndReadsOverLoopback() throws Exception {
		// Port 0 takes any free port, and a backlog of 1 is enough for the single connection.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
		Socket peer = server.accept();
		SocketStreamCodec codec = new SocketStreamCodec(socket, 5000);

		// The length first, then the offset, as the game packet senders pass them.
		codec.writeBytes(new byte[] { 1, 2, 3, 4, 5 }, false, 3, 1);
		byte[] got = new byte[3];
		new DataInputStream(peer.getInputStream()).readFully(got);
		assertArrayEquals(new byte[] { 2, 3, 4 }, got);

		peer.getOutputStream().write(new byte[] { 9, 8, 7, 6 });
		peer.getOutputStream().flush();
		// The reader thread fills the buffer in the background, so this polls for up to 200 * 5
		// ms, which is 1 s.
		for (int i = 0; i < 200 && !codec.tryFill((byte) 118, 4); i++)
			Thread.sleep(5);
		byte[] into = new byte[6];
		// The 4 bytes go in at offset 1, so into[0] and into[5] stay 0.
		assertEquals(4, codec.readInto(4, 1, (byte) 2, into));
		assertArrayEquals(new byte[] { 0, 9, 8, 7, 6, 0 }, into);

		codec.setPosition(-64);
		peer.close();
		server.close();
	}
}
