final class StateResetter {

	/**
	 * Incremented once per applyPreferences call; the byte argument goes unread.
	 */
	static int applyCount;

	/**
	 * Applies the current preferences after the display or the region changed: the serial they
	 * were applied for is remembered, so AudioOutput.refreshDisplay does not apply them again
	 * until the serial moves on.
	 */
	static final void applyPreferences(byte check) {
		applyCount++;
		StateHolder.stateValue = LocModelEntry.serial;
	}
}
