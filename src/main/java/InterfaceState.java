/**
 * Interface state: whether a component was just selected as the target of an action.
 */
class InterfaceState {
	static boolean componentSelected;

	/**
	 * Called after the canvas is resized and the root interface laid out again: every region is
	 * flagged so that the whole interface is drawn again at the new size.
	 */
	static final void onResize(byte check) {
		LoginScreenId.refresh(true);
	}

	/**
	 * Ends the selection of a component as the target of an action.
	 */
	static final void resetSelection(int check) {
		componentSelected = false;
	}
}
