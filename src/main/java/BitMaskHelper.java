/**
 * The bitwise and of two values.
 */
class BitMaskHelper {
	static final int mask(int a, int b) {
		// For example, mask(0x1234, 0xff) gives 0x34.
		return a & b;
	}
}
