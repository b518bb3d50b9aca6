/**
 * Ticks spent in the map load, set back to 0 when the client enters a loading state.
 */
final class LoadingTicks {
	/**
	 * Counts ticks of the current map load; entering a loading state resets it to 0.
	 */
	static int ticks;
}
