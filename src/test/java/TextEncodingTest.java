import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Strings written into a packet are cp1252 bytes (TextureLayer.encodeCp1252) and read back.
 */
public class TextEncodingTest {

	@Test
	public void cp1252StringsReadBackAndUnmappedCharactersBecomeQuestionMarks() {
		Packet packet = new Packet(32);
		packet.writeString(0, "\u20ac5 \u2122\u4e00");
		// Five characters give six bytes: one per character and a terminating byte.
		assertEquals(6, packet.position);
		// The euro is 0x80 in cp1252 and the trademark 0x99, which read as -128 and -103 in signed
		// bytes.
		assertEquals(-128, packet.data[0]);
		assertEquals(-103, packet.data[3]);
		assertEquals('?', packet.data[4]);
		packet.position = 0;
		assertEquals("\u20ac5 \u2122?", packet.readString(0));
	}
}
