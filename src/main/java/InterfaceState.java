/**
 * Interface state: what a resize of the canvas redraws.
 */
class InterfaceState {
	/**
	 * Called after the canvas is resized and the root interface laid out again: every region is
	 * flagged so that the whole interface is drawn again at the new size.
	 */
	static final void onResize(byte check) {
		LoginScreenId.refresh(true);
	}
}
