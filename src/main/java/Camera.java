/**
 * A toolkit's view transform, which each toolkit implements; plus the shared 256-step sine table
 * and the UTF-8 decoder of packet strings.
 */
abstract class Camera {
	static int[] sines;

	/**
	 * Writes world point x, y, z transformed into the view (x, y and depth) into arr.
	 */
	abstract void transformPointInt(int x, int y, int z, int[] arr);

	/**
	 * Decodes length bytes of UTF-8 from offset. A malformed or truncated sequence gives U+FFFD
	 * for its first byte and decoding goes on from the next byte.
	 */
	static final String decodeUtf8(byte[] data, boolean flag, int offset, int length) {
		char[] chars = new char[length];
		int count = 0;
		int end = offset + length;
		int position = offset;
		while(position < end) {
			int b0 = data[position++] & 0xff;
			int c;
			if(b0 < 0x80) {
				c = b0;
			} else if(b0 >= 0xc2 && b0 < 0xe0 && position < end && (data[position] & 0xc0) == 0x80) {
				c = (b0 & 0x1f) << 6 | data[position++] & 0x3f;
			} else if(b0 >= 0xe0 && b0 < 0xf0 && position + 1 < end && (data[position] & 0xc0) == 0x80 && (data[position + 1] & 0xc0) == 0x80) {
				c = (b0 & 0x0f) << 12 | (data[position] & 0x3f) << 6 | data[position + 1] & 0x3f;
				position += 2;
				// Overlong forms and surrogates are not valid characters.
				if(c < 0x800 || c >= 0xd800 && c < 0xe000) c = 0xfffd;
			} else {
				c = 0xfffd;
			}
			chars[count++] = (char) c;
		}
		return new String(chars, 0, count);
	}
}
