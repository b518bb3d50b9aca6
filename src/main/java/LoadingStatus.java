/**
 * A line shown above the loading bar (null for none).
 */
class LoadingStatus {
	/**
	 * Set to null to clear the line shown above the loading bar.
	 */
	static String message;
}
