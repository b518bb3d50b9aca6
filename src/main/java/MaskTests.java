/**
 * A test of the flag bits that BoxBlurOperation.checkFlags requires.
 */
final class MaskTests {
	/**
	 * Whether bit 21 (0x200000) of flags is set.
	 */
	static final boolean hasPrimaryBits(int id, int flags, int check) {
		// id and check take no part in the test.
		return (flags & 0x200000) != 0;
	}
}
