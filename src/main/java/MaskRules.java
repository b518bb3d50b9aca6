/**
 * A test of one of the flag bits that BoxBlurOperation.checkFlags accepts besides 0x2000.
 */
final class MaskRules {
	/**
	 * Whether bit 22 (0x400000) of flags is set.
	 */
	static final boolean hasSecondaryBits(int id, int check, int flags) {
		// id and check take no part; only flags decides.
		return (flags & 0x400000) != 0;
	}
}
