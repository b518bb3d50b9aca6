/**
 * Bit mask helper.
 */
final class BitMaskUtil {
	static final int and(int value, int mask) {
		// For example, and(0xabcd, 0xf0) gives 0xc0.
		return value & mask;
	}
}
