/**
 * The selected mode reported with the archive checksums at login.
 */
final class ModeSelection {
	/**
	 * Static and starts at 0 until a mode is selected.
	 */
	static int selectedMode;
}
