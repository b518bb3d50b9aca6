/**
 * The x at which the dragged component was pressed, within its interface.
 */
final class StateTracker {
	/**
	 * Static, so one value is shared client-wide; it starts at 0.
	 */
	static int lastState;
}
