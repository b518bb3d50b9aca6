final class SettingsHelper {
	static int extractCount;

	/**
	 * The 7-bit target mask kept in bits 11 to 17 of a component settings word.
	 */
	static final int extractBits(int settings, int check) {
		extractCount++;
		// For example, 0x3f800 gives 0x7f; the mask drops the bits above 17.
		return settings >> 11 & 0x7f;
	}
}
