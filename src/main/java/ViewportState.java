final class ViewportState {

	// y of the viewport interface set by GameStateReset.setViewport.
	static int viewportY;
	static int activeId;
	// The plane passed to the level visibility test when a loc is added to the scene.
	static int unusedCount;
}
