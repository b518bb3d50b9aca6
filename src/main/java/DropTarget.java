/**
 * The component a dragged component is dropped on, null when none.
 */
final class DropTarget {
	/**
	 * Static, so one drop target for the single drag in progress.
	 */
	static RtInterface component;
}
