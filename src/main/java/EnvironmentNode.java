/**
 * Holder of the time left in the current environment transition, -1 when none runs.
 */
class EnvironmentNode {
	/**
	 * -1 means no transition runs; any other value is the time left.
	 */
	static int transitionTimeLeft = -1;
}
