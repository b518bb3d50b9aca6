/**
 * Tests of an option mask.
 */
final class MaskUtils {
	/**
	 * Whether any of bits 2, 4 and 5 (0x34) of flags is set.
	 */
	static final boolean hasMaskFlags(int flags, int id, int check) {
		// 0x34 is 0x4 | 0x10 | 0x20, and id and check take no part.
		return (flags & 0x34) != 0;
	}
}
