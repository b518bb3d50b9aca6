/**
 * A toolkit's transform, which each toolkit implements: the view of the scene (setCamera) or the
 * placement of the models drawn next (getCamera). A point p maps to R·p + t, a 3x3 rotation R and
 * a translation t; angles are in 16384ths of a turn. Plus the shared 256-step sine table and the
 * UTF-8 decoder of packet strings.
 */
abstract class Camera {
	static int loadPercentage;
	/**
	 * Not set here, so it is null until assigned.
	 */
	static int[] sines;

	/**
	 * Makes this the identity.
	 */
	abstract void Y();

	/**
	 * Makes this the rotation about the x axis by the angle, with no translation.
	 */
	abstract void XA(int angle);

	/**
	 * Makes this the rotation about the vertical (y) axis by the angle, with no translation.
	 */
	abstract void a(int angle);

	/**
	 * Makes this the rotation about the z axis by the angle, with no translation.
	 */
	abstract void ra(int angle);

	/**
	 * Makes this the translation by (x, y, z).
	 */
	abstract void GA(int x, int y, int z);

	/**
	 * Turns the result about the vertical axis by the angle, after what this already does.
	 */
	abstract void P(int angle);

	/**
	 * Turns the result about the x axis by the angle, after what this already does.
	 */
	abstract void S(int angle);

	/**
	 * Adds (x, y, z) to the translation, after what this already does.
	 */
	abstract void G(int x, int y, int z);

	/**
	 * Makes this the view from (x, y, z) turned by the angles about the x, y and z axes.
	 */
	abstract void pa(int x, int y, int z, int angleX, int angleY, int angleZ);

	/**
	 * Makes this a copy of camera, which is of the same toolkit.
	 */
	abstract void la(Camera camera);

	/**
	 * out gets R·(x, y, z), without the translation.
	 */
	abstract void R(int x, int y, int z, int[] out);

	/**
	 * Maps the point in point back: it gets the inverse transform of itself, for a rotation R.
	 */
	abstract void O(int[] point);

	/**
	 * A new transform of the same toolkit, equal to this.
	 */
	abstract Camera copy();

	/**
	 * out gets R·(x, y, z) + t.
	 */
	abstract void transformPointInt(int x, int y, int z, int[] out);

	/**
	 * Decodes length bytes of UTF-8 from offset. A malformed or truncated sequence gives U+FFFD
	 * for its first byte and decoding goes on from the next byte.
	 */
	static final String decodeUtf8(byte[] data, boolean flag, int offset, int length) {
		// At most one char per byte, so length chars always suffice. The string uses only count of
		// them.
		char[] chars = new char[length];
		int count = 0;
		// offset + length must lie within data, or a read throws.
		int end = offset + length;
		int position = offset;
		while(position < end) {
			// & 0xff turns Java's signed byte into 0..255.
			int b0 = data[position++] & 0xff;
			int c;
			if(b0 < 0x80) {
				c = b0;
			} else if(b0 >= 0xc2 && b0 < 0xe0 && position < end && (data[position] & 0xc0) == 0x80) {
				// 0xc3 0xa9 gives (0x03 << 6) | 0x29 = 0xe9.
				c = (b0 & 0x1f) << 6 | data[position++] & 0x3f;
			} else if(b0 >= 0xe0 && b0 < 0xf0 && position + 1 < end && (data[position] & 0xc0) == 0x80 && (data[position + 1] & 0xc0) == 0x80) {
				c = (b0 & 0x0f) << 12 | (data[position] & 0x3f) << 6 | data[position + 1] & 0x3f;
				position += 2;
				// Overlong forms and surrogates are not valid characters.
				if(c < 0x800 || c >= 0xd800 && c < 0xe000) c = 0xfffd;
			} else {
				// Four-byte leads (0xf0 and up) and stray continuation bytes end here, having
				// consumed one byte each.
				c = 0xfffd;
			}
			chars[count++] = (char) c;
		}
		return new String(chars, 0, count);
	}
}
