/**
 * Bit helpers that set mask bits, and the component the viewport is drawn in.
 */
final class BitMaskOps {
	static RtInterface viewInterface;

	static final int combine(int a, int b) {
		return a | b;
	}

	static final int setMaskBits(int value, int bits) {
		return value | bits;
	}
}
