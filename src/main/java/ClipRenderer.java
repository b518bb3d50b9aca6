/**
 * Sets the clip of the 2D raster to a rectangle moved by an offset.
 */
final class ClipRenderer {
	static int clipCount;

	/**
	 * Clips the raster to the rectangle from (left, top) to (right, bottom), moved by (offsetX,
	 * offsetY), the upper bounds excluded. With narrow set, the new clip is also kept inside the old
	 * one.
	 */
	static final void renderClip(int top, int offsetX, int left, int right, int offsetY, int bottom, boolean narrow) {
		clipCount++;
		left += offsetX;
		right += offsetX;
		top += offsetY;
		bottom += offsetY;
		// Without narrow, the moved rectangle replaces the clip even where it reaches past the old
		// one.
		if (narrow) {
			if (left < RasterLeftBound.spareValue)
				left = RasterLeftBound.spareValue;
			if (right > RasterRightBound.levelCount)
				right = RasterRightBound.levelCount;
			if (top < ClipBounds.clipTop)
				top = ClipBounds.clipTop;
			if (bottom > AppletShell.clipBottom)
				bottom = AppletShell.clipBottom;
		}
		// Applied after the move and the narrowing; the right and bottom edges stay excluded.
		MenuSettings.applyClip(0, 8191, top, bottom, left, right);
	}
}
