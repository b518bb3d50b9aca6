/**
 * Fills rectangles into the rows of the 2D raster (CircleTable.rows), inside its clip: columns
 * from RasterLeftBound.spareValue up to RasterRightBound.levelCount, rows from ClipBounds.clipTop up
 * to AppletShell.clipBottom, the upper bounds excluded.
 */
final class FillRenderer {
	static int fillCount;

	/**
	 * Fills the rectangle from (left, top) up to but not including (right, bottom), moved by
	 * (offsetX, offsetY), with colour. Only the part inside the raster clip is written.
	 */
	static final void fillClippedRect(byte check, int colour, int right, int bottom, int offsetX, int left, int top, int offsetY) {
		// Counts every call, including rectangles clipped away entirely.
		fillCount++;
		// The offset is applied before clipping, so the clip works in raster coordinates.
		fillRect(left + offsetX, top + offsetY, right + offsetX, bottom + offsetY, colour);
	}

	/**
	 * Fills (left, top) up to but not including (right, bottom) with colour, clipped to the
	 * raster clip.
	 */
	static final void fillRect(int left, int top, int right, int bottom, int colour) {
		// The clip bounds are read at call time, so a clip change takes effect on the next fill.
		if (left < RasterLeftBound.spareValue)
			left = RasterLeftBound.spareValue;
		if (right > RasterRightBound.levelCount)
			right = RasterRightBound.levelCount;
		if (top < ClipBounds.clipTop)
			top = ClipBounds.clipTop;
		if (bottom > AppletShell.clipBottom)
			bottom = AppletShell.clipBottom;
		// No row is filled when clipping leaves top at or past bottom.
		for (int y = top; y < bottom; y++)
			RowFiller.fillRange(right, (byte) 23, colour, left, CircleTable.rows[y]);
	}
}
