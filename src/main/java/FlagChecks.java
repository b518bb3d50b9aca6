/**
 * Tests of single bits of an option mask.
 */
final class FlagChecks {

	/**
	 * Whether bit 20 (0x100000) of flags is set.
	 */
	static final boolean isSet(int flags, int unused, byte check) {
		// unused and check do not affect the result.
		return (flags & 0x100000) != 0;
	}
}
