/**
 * The display mode waiting to be applied.
 */
final class PendingSettings {
	/**
	 * Starts at 0 until a display mode is stored.
	 */
	static int pendingValue;
}
