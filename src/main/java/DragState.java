/**
 * The interface component being dragged, null when none is.
 */
final class DragState {
	/**
	 * A single static field, so at most one component is dragged.
	 */
	static RtInterface draggedComponent;
}
