/**
 * The stage of the map load, set back to 1 when the client enters a loading state.
 */
final class LoadingStages {
	/**
	 * A progress counter for the map load; entering a loading state sets it back to 1.
	 */
	static int currentStage;
}
