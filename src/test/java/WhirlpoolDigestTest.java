/*
 * Each input string is turned into ISO-8859-1 bytes, fed to WhirlpoolDigest and finished into 64
 * bytes, which are compared as 128 lowercase hex digits with the expected strings.
 */
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * The digest against the hash's published test vectors, driven as CharMapDefinition.computeDigest
 * drives it.
 */
public class WhirlpoolDigestTest {

	private static String digest(String text) {
		byte[] data = text.getBytes(StandardCharsets.ISO_8859_1);
		WhirlpoolDigest digest = new WhirlpoolDigest();
		digest.reset(-20310);
		// The length is given in bits, so "abc" is 3 bytes and 24 bits.
		digest.updateBits(8, data, data.length * 8);
		byte[] out = new byte[64];
		digest.finish((byte) 127, 0, out);
		StringBuilder hex = new StringBuilder();
		for (byte b : out) {
			// Masking with 0xff stops a negative byte from printing sign-extended, so every byte
			// gives exactly two digits.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	@Test
	public void emptyAndShortInputsFitOneFinalBlock() {
		assertEquals("19fa61d75522a4669b44e39c1d2e1726c530232130d407f89afee0964997f7a7"
				+ "3e83be698b288febcf88e3e03c4f0757ea8964e59b63d93708b138cc42a66eb3", digest(""));
		assertEquals("4e2448a4c6f486bb16b6562c73b4020bf3043e3a731bce721ae1b303d97e6d4c"
				+ "7181eebdb6c57e277d0e34957114cbd6c797fc9d95d8b582d225292076d4eef5", digest("abc"));
	}

	@Test
	public void inputPast32BytesTakesTheExtraPaddingBlock() {
		// The 43 bytes leave too little room in their block for the padding and length, so a
		// second block follows.
		assertEquals("b97de512e91e3828b40d2b0fdce9ceb3c4a71f9bea8d88e75c4fa854df36725f"
				+ "d2b52eb6544edcacd6f8beddfea403cb55ae31f03ad62a5ef54e42ee82c3fb35",
				digest("The quick brown fox jumps over the lazy dog"));
	}
}
