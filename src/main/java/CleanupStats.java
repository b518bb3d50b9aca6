/**
 * Counter of finalize calls.
 */
class CleanupStats {
	/**
	 * Grows by one for each finalize call counted; zero at start.
	 */
	static int finalizeCount;
}
