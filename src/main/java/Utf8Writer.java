final class Utf8Writer {

	static int encodeCalls;

	/**
	 * Writes the string as UTF-8 into data at position, each char on its own (one to three bytes),
	 * and returns the number of bytes written.
	 */
	static final int encodeUtf8(String string, byte[] data, boolean check, int position) {
		// Each char is written alone, so a surrogate pair becomes two three-byte sequences.
		encodeCalls++;
		int start = position;
		int length = string.length();
		for (int index = 0; index < length; index++) {
			char c = string.charAt(index);
			if (c < 128) {
				data[position++] = (byte) c;
			} else if (c < 2048) {
				data[position++] = (byte) (0xc0 | c >> 6);
				data[position++] = (byte) (0x80 | c & 0x3f);
			} else {
				data[position++] = (byte) (0xe0 | c >> 12);
				data[position++] = (byte) (0x80 | c >> 6 & 0x3f);
				data[position++] = (byte) (0x80 | c & 0x3f);
			}
		}
		return position - start;
	}
}
