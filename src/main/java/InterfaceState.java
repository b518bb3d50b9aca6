/**
 * Interface state: whether a component was just selected as the target of an action.
 */
class InterfaceState {
	static boolean componentSelected;

	/**
	 * Called after the canvas is resized and the root interface laid out again. Nothing in the
	 * first-commit code says what else it updates, so it updates nothing.
	 */
	static final void onResize(byte check) {
	}
}
