/**
 * Errors met in the map load, set back to 0 when the client enters a loading state.
 */
final class LoadingErrors {
	/**
	 * Counts one map load only, as entering a loading state zeroes it.
	 */
	static int errorCount;
}
