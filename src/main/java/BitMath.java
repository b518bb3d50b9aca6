/**
 * Bit helpers: and, xor and the bit length of a value.
 */
final class BitMath {
	static final int bitAnd(int a, int b) {
		return a & b;
	}

	static final int xor(int a, int b) {
		return a ^ b;
	}

	/**
	 * Number of bits needed to write value, for example 1600 gives 11 and 0 gives 0.
	 */
	static final int bitLength(int check, int value) {
		// A negative value gives 32, because its sign bit is set.
		return 32 - Integer.numberOfLeadingZeros(value);
	}
}
