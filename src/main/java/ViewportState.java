final class ViewportState {

	// y of the viewport interface set by GameStateReset.setViewport.
	static int viewportY;
	static int activeId;
}
