final class ViewportHolder {

	// x of the viewport interface set by GameStateReset.setViewport.
	static int viewportX;
}
