/**
 * Bit helpers that set mask bits.
 */
final class BitMaskOps {
	static final int combine(int a, int b) {
		return a | b;
	}

	static final int setMaskBits(int value, int bits) {
		// setMaskBits(0x10, 0x3) gives 0x13; bits that are already set stay set.
		return value | bits;
	}
}
