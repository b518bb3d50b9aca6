import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/**
 * Js5Client against a local ServerSocket that reads its 4-byte requests and answers in the
 * update server's framing: an 8-byte header (archive, group, settings, length), the data in
 * 512-byte blocks of which the header fills the first 8 bytes, each later block after a 0xFF marker.
 */
public class Js5ClientTest {

	/**
	 * The first 512-byte block holds the header and 504 data bytes; each later one holds a 0xFF
	 * marker and 511. For 1200 bytes that is 504, 511 and 185, for 1210 bytes in all.
	 */
	private static byte[] reply(int archive, int group, boolean low, byte[] data) {
		// Group and length are big-endian; the settings byte is 0x80 only for a low-priority
		// reply.
		byte[] header = { (byte) archive, (byte) (group >> 8), (byte) group, (byte) (low ? 0x80 : 0),
				(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length };
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		out.write(header, 0, 8);
		int inBlock = 8;
		for (byte b : data) {
			if (inBlock == 512) {
				out.write(0xff);
				inBlock = 1;
			}
			out.write(b);
			inBlock++;
		}
		return out.toByteArray();
	}

	/**
	 * Polls up to 500 times, 5 ms apart (about 2.5 s); null if the file never completes.
	 */
	private static byte[] fetch(Js5Client js5, int archive, int group, boolean urgent) throws Exception {
		for (int i = 0; i < 500; i++) {
			byte[] data = js5.fetch(archive, group, urgent);
			if (data != null)
				return data;
			js5.processNetwork((byte) 102);
			Thread.sleep(5);
		}
		return null;
	}

	@Test
	public void fetchesThroughTheUrgentAndLowQueuesInBlocks() throws Exception {
		// Port 0 takes any free port; backlog 1 is enough for the one client.
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Js5Client js5 = new Js5Client();
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
		Socket served = server.accept();
		js5.connect((byte) 21, ClientCursor.createConnection(socket, 5000, (byte) 0), false);
		DataInputStream in = new DataInputStream(served.getInputStream());
		OutputStream out = served.getOutputStream();
		// connect: the new-connection message (6, value 3), then the priority state (3: not logged in).
		assertEquals(0x06000003, in.readInt());
		assertEquals(0x03000000, in.readInt());

		byte[] big = new byte[1200];
		for (int i = 0; i < big.length; i++)
			big[i] = (byte) (i * 7);
		assertNull(js5.fetch(2, 5, true));
		js5.processNetwork((byte) 102);
		// An urgent request: opcode 1, archive << 16 | group.
		assertEquals(0x01020005, in.readInt());
		out.write(reply(2, 5, false, big));
		out.flush();
		byte[] container = fetch(js5, 2, 5, true);
		// The container is the compression byte, the length and the data.
		assertEquals(5 + big.length, container.length);
		// The compression byte 0 is followed by the 4-byte length 1200.
		assertEquals(0, container[0]);
		byte[] data = new byte[big.length];
		System.arraycopy(container, 5, data, 0, data.length);
		assertArrayEquals(big, data);

		assertNull(js5.fetch(255, 3, false));
		js5.processNetwork((byte) 102);
		// A low-queue request: opcode 0; the reply carries 0x80 in its settings byte.
		assertEquals(0x00ff0003, in.readInt());
		out.write(reply(255, 3, true, new byte[] { 9, 8, 7 }));
		out.flush();
		byte[] small = fetch(js5, 255, 3, false);
		// Compression 0, length 3 in four bytes, then the three data bytes.
		assertArrayEquals(new byte[] { 0, 0, 0, 0, 3, 9, 8, 7 }, small);
		// Both requests have been answered, so nothing is left pending.
		assertEquals(0, js5.getPendingRequestCount(0));
		socket.close();
		served.close();
		server.close();
	}

	@Test
	public void eachQueueHoldsTwentyRequests() {
		Js5Client js5 = new Js5Client();
		// checkReady stays false until the 20th request is queued.
		for (int group = 0; group < 20; group++) {
			assertFalse(js5.checkReady(123));
			assertNull(js5.fetch(1, group, true));
		}
		// Full: a further urgent fetch asks for nothing, and requestFile itself refuses.
		assertTrue(js5.checkReady(123));
		assertNull(js5.fetch(1, 20, true));
		assertEquals(20, js5.getPendingRequestCount(0));
		try {
			js5.requestFile(21, true, true, 1, (byte) 0);
			// Reached only if requestFile does not throw.
			assertTrue(false);
		} catch (RuntimeException expected) {
		}
		// The low queue is counted apart from the urgent one.
		assertFalse(js5.hasCapacity(-24));
		assertNull(js5.fetch(1, 30, false));
	}

	@Test
	public void aReplyThatMatchesNoRequestDropsTheStream() throws Exception {
		ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Js5Client js5 = new Js5Client();
		Socket socket = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
		Socket served = server.accept();
		js5.connect((byte) 21, ClientCursor.createConnection(socket, 5000, (byte) 0), false);
		js5.fetch(2, 5, true);
		js5.processNetwork((byte) 102);
		// The reply names group 6, while only group 5 was asked for.
		served.getOutputStream().write(reply(2, 6, false, new byte[] { 1 }));
		// Up to 200 polls, about 1 s, for the stream to drop.
		for (int i = 0; i < 200 && js5.status != -2; i++) {
			js5.processNetwork((byte) 102);
			Thread.sleep(5);
		}
		assertEquals(-2, js5.status);
		assertEquals(1, js5.reconnect_count);
		served.close();
		server.close();
	}
}
