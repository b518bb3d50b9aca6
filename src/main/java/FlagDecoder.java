/**
 * A test of one bit of a component's settings.
 */
final class FlagDecoder {
	/**
	 * Whether bit 13 (0x2000) of value is set.
	 */
	static final boolean decodeFlags(int check, int flags, int value) {
		// flags and check are not read; only value is tested.
		return (value & 0x2000) != 0;
	}
}
