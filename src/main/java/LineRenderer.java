/**
 * Draws a line into the raster.
 */
final class LineRenderer {
	/**
	 * The game connection that was lost, kept while the client logs in again (state 13) and
	 * closed by the next change to any other state.
	 */
	static StreamCodec activeConnection;

	/**
	 * Draws a line from (startX, startY) to (endX, endY) in colour, one pixel per step along the
	 * longer axis, clipped to the raster clip area.
	 */
	static final void drawLine(int colour, byte check, int endX, int startX, int endY, int startY) {
		int dx = endX - startX;
		int dy = endY - startY;
		// One point per step on the longer axis: (0,0) to (10,4) takes 11 points, y advancing
		// 4*step/10.
		int steps = Math.max(Math.abs(dx), Math.abs(dy));
		for (int step = 0; step <= steps; step++) {
			// A zero-length line draws its single point; without the check the division would be
			// by zero.
			int x = steps == 0 ? startX : startX + dx * step / steps;
			int y = steps == 0 ? startY : startY + dy * step / steps;
			// Bounds are inclusive on all four sides; points outside are skipped, not clamped.
			if (x >= RasterLeftBound.spareValue && x <= RasterRightBound.levelCount && y >= ClipBounds.clipTop && y <= AppletShell.clipBottom)
				CircleTable.rows[y][x] = colour;
		}
	}

	/**
	 * The same line with the arguments in the order the curve drawing passes them.
	 */
	static final void drawLine(int check, int endY, int endX, int startX, int startY, int colour) {
		drawLine(colour, (byte) check, endX, startX, endY, startY);
	}
}
