final class StringDecoder {

	// cp1252 characters for bytes 128..159; 0 where cp1252 has none.
	private static final char[] CP1252_HIGH = { '\u20ac', '\0', '\u201a', '\u0192', '\u201e', '\u2026', '\u2020', '\u2021', '\u02c6', '\u2030', '\u0160', '\u2039', '\u0152', '\0', '\u017d', '\0', '\0', '\u2018', '\u2019', '\u201c', '\u201d', '\u2022', '\u2013', '\u2014', '\u02dc', '\u2122', '\u0161', '\u203a', '\u0153', '\0', '\u017e', '\u0178' };
	static int decodeCount;

	/**
	 * Decodes length cp1252 bytes from data at start. Zero bytes and bytes without a cp1252
	 * character are left out.
	 */
	static final String decodeString(int start, int length, byte[] data, byte check) {
		decodeCount++;
		// length is an upper bound, since bytes are only ever dropped, never expanded.
		char[] chars = new char[length];
		int count = 0;
		for (int index = 0; index < length; index++) {
			// Masking makes bytes 128 to 255 positive before the tests below.
			int b = data[start + index] & 0xff;
			if (b == 0)
				continue;
			if (b >= 128 && b < 160) {
				char c = CP1252_HIGH[b - 128];
				if (c == 0)
					continue;
				chars[count++] = c;
			} else {
				// Bytes 1 to 127 and 160 to 255 keep their own code point.
				chars[count++] = (char) b;
			}
		}
		return new String(chars, 0, count);
	}
}
