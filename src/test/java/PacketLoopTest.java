import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Assume;
import org.junit.Rule;
import org.junit.Test;

/**
 * The game cycle's packet loop, DestroyObjectZone.readPackets, on the game connection that the
 * login opens: a packet of each length kind (a fixed size, a byte length, a short length), its
 * opcode offset by the server's cipher, is read whole with its type and payload. Needs a display
 * for the window.
 */
public class PacketLoopTest {
	@Rule
	public StandInServers servers = new StandInServers();

	@Test(timeout = 150000)
	public void readsACipheredPacketOfEachLengthKind() throws Exception {
		// Logging in opens the client window, which a headless VM cannot do.
		Assume.assumeFalse(GraphicsEnvironment.isHeadless());
		servers.logIn("alice", "secret");
		long deadline = System.currentTimeMillis() + 120000L;
		// Each cycle moves the login on; the loop ends at state 10 or after two minutes.
		while (client.client_state != 10 && System.currentTimeMillis() < deadline) {
			client.cycle();
			Thread.sleep(5);
		}
		assertEquals(10, client.client_state);
		byte[] fixed = { 12, 34 };
		byte[] byteLength = payload(200);
		byte[] shortLength = payload(700);
		// Lengths 2, 200 and 700 cover the three kinds: 700 is over 255, so only a short length
		// can carry it.
		servers.game.sendToGame(CameraPackets.RESET_CAMERA_PACKET, fixed);
		servers.game.sendToGame(ModeHolder.UPDATE_SITESETTINGS, byteLength);
		servers.game.sendToGame(ModeHolder.OPEN_URL_PACKET, shortLength);
		// The packets read, in order, each as its type and payload; NPC updates may come in
		// between.
		List types = new ArrayList();
		List payloads = new ArrayList();
		deadline = System.currentTimeMillis() + 10000L;
		// The short-length packet is sent last, so once it is read the two before it have been
		// read too.
		while (!types.contains(ModeHolder.OPEN_URL_PACKET) && System.currentTimeMillis() < deadline) {
			// All packets already received are drained before sleeping, so none is left waiting
			// for the next turn.
			while (DestroyObjectZone.readPackets(-51)) {
				types.add(NoiseGenerator.incomingPacket);
				// The packet stream's buffer is used again for the next packet, so only its first
				// packetLength bytes are copied out now.
				payloads.add(Arrays.copyOf(InboundBuffer.packetStream.data, PacketLength.packetLength));
			}
			Thread.sleep(5);
		}
		int fixedAt = types.indexOf(CameraPackets.RESET_CAMERA_PACKET);
		int byteAt = types.indexOf(ModeHolder.UPDATE_SITESETTINGS);
		int shortAt = types.indexOf(ModeHolder.OPEN_URL_PACKET);
		// Other packets may come in between, so only the order of the three is checked, not their
		// positions.
		assertTrue(fixedAt >= 0 && byteAt > fixedAt && shortAt > byteAt);
		assertArrayEquals(fixed, (byte[]) payloads.get(fixedAt));
		assertArrayEquals(byteLength, (byte[]) payloads.get(byteAt));
		assertArrayEquals(shortLength, (byte[]) payloads.get(shortAt));
		assertNotNull(CanvasSlot.connection);
	}

	private static byte[] payload(int length) {
		byte[] payload = new byte[length];
		for (int index = 0; index < length; index++)
			payload[index] = (byte) (index * 7 + 3);
		return payload;
	}
}
