import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The stand-in update server on a free port of this machine, asked over a plain socket with the
 * 4-byte messages that Js5Client writes; each reply is read back as Js5Client reads it (8-byte
 * header, then 512-byte blocks that start with a 0xFF marker) and checked by the client's own
 * master index, index and container code.
 */
public class UpdateServerTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private UpdateServer server;
	private Socket socket;
	private DataInputStream in;
	/**
	 * Every byte read is XORed with this key, which stays 0 until a test sets it.
	 */
	private int xor;

	@Before
	public void connect() throws IOException {
		server = new UpdateServer(folder.newFolder("server"));
		socket = new Socket(InetAddress.getLoopbackAddress(), server.start(0));
		socket.setSoTimeout(10000);
		in = new DataInputStream(socket.getInputStream());
		// What Js5Client.connect sends first on a new stream.
		send(6, 3);
		send(3, 0);
	}

	@After
	public void close() throws IOException {
		socket.close();
		server.stop();
	}

	private void send(int opcode, int value) throws IOException {
		OutputStream out = socket.getOutputStream();
		// An opcode byte, then the value's low 24 bits, high byte first. Higher bits are dropped.
		out.write(new byte[] { (byte) opcode, (byte) (value >> 16), (byte) (value >> 8), (byte) value });
		out.flush();
	}

	private void request(boolean urgent, int archive, int group) throws IOException {
		// The archive is in bits 16 to 23 and the group in bits 0 to 15. Opcode 1 is urgent and 0
		// is not.
		send(urgent ? 1 : 0, archive << 16 | group);
	}

	private int readByte() throws IOException {
		return (in.readUnsignedByte() ^ xor) & 0xff;
	}

	/** One reply, checked against what was asked; returns the container it carries. */
	private byte[] readReply(int archive, int group, boolean lowQueue) throws IOException {
		byte[] header = new byte[8];
		for (int i = 0; i < 8; i++)
			header[i] = (byte) readByte();
		assertEquals(archive, header[0] & 0xff);
		assertEquals(group, (header[1] & 0xff) << 8 | (header[2] & 0xff));
		// The top bit of the compression byte flags a low-queue reply. The low 7 bits are the
		// compression.
		assertEquals(lowQueue, (header[3] & 0x80) != 0);
		int compression = header[3] & 0x7f;
		int length = (header[4] & 0xff) << 24 | (header[5] & 0xff) << 16 | (header[6] & 0xff) << 8 | (header[7] & 0xff);
		// The compression byte and the length, plus 4 more bytes when the container is compressed.
		// A compressed length of 100 gives 109.
		byte[] container = new byte[(compression == 0 ? 5 : 9) + length];
		container[0] = (byte) compression;
		System.arraycopy(header, 4, container, 1, 4);
		// The 8 header bytes count towards the first 512-byte block, so it carries 504 container
		// bytes and each later block 511.
		int inBlock = 8;
		for (int position = 5; position < container.length; position++) {
			if (inBlock == 512) {
				assertEquals("block marker", 0xff, readByte());
				// The marker is the first byte of its block.
				inBlock = 1;
			}
			container[position] = (byte) readByte();
			inBlock++;
		}
		return container;
	}

	@Test
	public void masterIndexAndArchiveIndexesPassTheClientsChecks() throws IOException {
		request(true, 255, 255);
		final byte[] master = readReply(255, 255, false);
		// Long enough to need the markers of two more blocks.
		assertTrue(master.length > 2 * 512);
		assertArrayEquals(server.getContainer(255, 255), master);
		final byte[][] indexes = new byte[UpdateServer.ARCHIVE_COUNT][];
		for (int archive = 0; archive < indexes.length; archive++)
			request(true, 255, archive);
		for (int archive = 0; archive < indexes.length; archive++)
			indexes[archive] = readReply(255, archive, false);
		Js5FileSource source = new Js5FileSource() {
			public byte[] fetch(int archive, int group, boolean urgent) {
				// null for every archive but 255.
				return archive != 255 ? null : group == 255 ? master : indexes[group];
			}
		};
		MasterIndexLoader loader = new MasterIndexLoader(source, null, server.getExponent(), server.getModulus());
		assertTrue(loader.isReady((byte) -84));
		for (int archive = 0; archive < indexes.length; archive++)
			assertNotNull("index " + archive, loader.fetchIndex(archive, null));
		// The signature is really checked: another modulus rejects it.
		MasterIndexLoader otherKey = new MasterIndexLoader(source, null, server.getExponent(), server.getModulus().add(BigInteger.valueOf(2)));
		assertFalse(otherKey.isReady((byte) -84));
	}

	@Test
	public void lowQueueReplyIsFlaggedAndXoredWithTheKey() throws IOException {
		xor = 0x9b;
		// The key is in bits 16 to 23. It is set before sending, so every byte read afterwards is
		// decoded with it.
		send(4, xor << 16);
		request(false, 255, 10);
		byte[] packedIndex = readReply(255, 10, true);
		Js5Index index = new Js5Index(Js5.unpackContainer(packedIndex), 0);
		int group = index.findGroup(Js5.hashName("huffman"));
		assertTrue(group >= 0);
		request(false, 10, group);
		byte[] packed = readReply(10, group, true);
		java.util.zip.CRC32 crc = new java.util.zip.CRC32();
		crc.update(packed, 0, packed.length);
		// The CRC of the whole container as received must equal the index's checksum for the
		// group.
		assertEquals(index.groupChecksums[group], (int) crc.getValue());
		assertEquals(256, Js5.unpackContainer(packed).length);
		assertEquals(0, index.findFile(group, Js5.hashName("")));
	}
}
