/**
 * Flag test paired with PlacementRules.allows.
 */
final class ExtraPlacementRules {
	/**
	 * True when bit 0x40 of flags is set; id does not change the result.
	 */
	static final boolean allows(int check, int flags, int id) {
		// Only bit 0x40 counts; every other bit is ignored.
		return (flags & 0x40) != 0;
	}
}
