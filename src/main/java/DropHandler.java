/**
 * The end of a drag.
 */
final class DropHandler {

	/**
	 * Ends the drag of the dragged component: it no longer counts as started.
	 */
	static final void finishDrop(int check) {
		// Only the flag is reset; the dragged component field is left unchanged.
		DragStatus.dragStarted = false;
	}
}
