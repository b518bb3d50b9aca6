/**
 * Whether the pressed component has moved far and long enough to count as dragged.
 */
final class DragStatus {
	/**
	 * finishDrop sets it back to false when the drag ends.
	 */
	static boolean dragStarted;
}
