final class ViewState {

	// Set when the camera zoom changed, so the view is set up again.
	static boolean dirty;
}
