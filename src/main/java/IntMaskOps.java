class IntMaskOps {
	/**
	 * Returns value with only the bits of mask kept.
	 */
	static final int andMask(int value, int mask) {
		return value & mask;
	}
}
