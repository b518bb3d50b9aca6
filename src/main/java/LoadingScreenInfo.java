/**
 * Number of groups in the loading screen image archive.
 */
final class LoadingScreenInfo {
	/**
	 * Starts at 0 until assigned.
	 */
	static int level;
}
