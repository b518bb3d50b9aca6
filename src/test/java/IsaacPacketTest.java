import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import org.junit.Test;

/**
 * Opcodes written through one ISAAC stream read back through another seeded the same.
 */
public class IsaacPacketTest {

	@Test
	public void cipheredOpcodesReadBackWithTheSameSeed() {
		int[] seed = { 11, 22, 33, 44 };
		int[] opcodes = { 5, 100, 127, 0, 42 };
		IsaacPacket out = new IsaacPacket(16);
		// Both packets take the same seed, so the reader must read in the order the writer wrote.
		out.setKeys(seed, false);
		for (int opcode : opcodes)
			out.writeByte2(opcode, (byte) 108);
		// Each of these opcodes takes one byte.
		assertEquals(opcodes.length, out.position);
		byte[] plain = new byte[opcodes.length];
		for (int i = 0; i < opcodes.length; i++)
			plain[i] = (byte) opcodes[i];
		// The bytes on the wire are not the opcodes themselves.
		assertFalse(Arrays.equals(plain, Arrays.copyOf(out.data, opcodes.length)));

		IsaacPacket in = new IsaacPacket(16);
		in.setKeys(seed, false);
		// The second packet reads the first's buffer through its own cipher stream, as a receiver
		// would.
		System.arraycopy(out.data, 0, in.data, 0, 16);
		in.position = 0;
		for (int opcode : opcodes)
			assertEquals(opcode, in.readSmart(23774));
	}
}
