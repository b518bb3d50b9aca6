/**
 * Lays the canvas out in a resizable window.
 */
final class MemoryCache {
	/**
	 * The canvas takes the whole drawable area of its container, at its top left corner.
	 */
	static final void computeViewportLayout(byte check) {
		ViewportOffset.unusedFlagB = 0;
		ViewportPosition.y = 0;
		ViewportSize.width = WindowWidthHolder.canvasWidth;
		FileOnDisk.canvasHeight = RtInterfaceRenderer.windowHeight;
	}
}
