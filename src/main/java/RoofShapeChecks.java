/**
 * Tests whether a shape number lies in the inclusive range 12 to 17.
 */
final class RoofShapeChecks {
	/**
	 * Roof shapes: 12 to 17.
	 */
	static final boolean isInRange12to17(boolean check, int shape) {
		// Both ends are inclusive, so 12 and 17 pass while 11 and 18 fail; check is ignored.
		return shape >= 12 && shape <= 17;
	}
}
