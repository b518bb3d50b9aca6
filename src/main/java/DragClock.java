/**
 * The cycles since the dragged component was pressed.
 */
final class DragClock {
	/**
	 * One counter, since only one component is dragged at a time.
	 */
	static int dragCycles;
}
