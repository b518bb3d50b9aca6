/**
 * BIT_MASKS[n] has the low n bits set, for n from 0 to 32: the masks of bit-level reads.
 */
class BitMasks {
	static int[] BIT_MASKS = new int[33];

	static {
		for (int bits = 0; bits < 32; bits++)
			BIT_MASKS[bits] = (1 << bits) - 1;
		// In Java 1 << 32 is 1, so the full 32-bit mask is set as -1.
		BIT_MASKS[32] = -1;
	}
}
