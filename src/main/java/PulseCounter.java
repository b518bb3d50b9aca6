/**
 * Counts down the pulse of a highlighted map element; 100 starts a pulse.
 */
final class PulseCounter {
	/**
	 * It starts at 0, so no pulse is running.
	 */
	static int counter;
}
