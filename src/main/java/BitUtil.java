/**
 * Bit helpers: or, masking and xor.
 */
final class BitUtil {
	static final int or(int a, int b) {
		return a | b;
	}

	static final int maskBits(int a, int b) {
		return a & b;
	}

	/**
	 * Applying xor with the same b twice gives a back.
	 */
	static final int xor(int a, int b) {
		return a ^ b;
	}
}
