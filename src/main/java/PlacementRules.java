/**
 * Flag test paired with ExtraPlacementRules.allows.
 */
final class PlacementRules {
	/**
	 * True when bit 0x20 of flags is set. id does not change the result.
	 */
	static final boolean allows(int flags, int id, int check) {
		// Only bit 0x20 counts; every other bit is disregarded.
		if ((flags & 0x20) == 0)
			return false;
		return true;
	}
}
