class FlagBits {
	/**
	 * Returns value with the bits of mask set.
	 */
	static final int setBit(int value, int mask) {
		// Bits already set stay set; nothing is ever cleared.
		return value | mask;
	}
}
