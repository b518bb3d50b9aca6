/**
 * Value reset when the display mode changes.
 */
final class ModeRecord {
	/**
	 * Static, so one value serves the whole client; starts at 0.
	 */
	static int modeValue;
}
