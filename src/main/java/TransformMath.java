/**
 * Fills the quadrilateral that an affine draw command maps its corners to.
 */
final class TransformMath {
	/**
	 * Counts calls, including those that fill no row.
	 */
	static int transformCount;

	/**
	 * Fills the convex quadrilateral (x1, y1), (x2, y2), (x3, y3), (x4, y4) with colour into the
	 * 2D raster, inside its clip (the clip's upper bounds excluded): each row is filled between the
	 * leftmost and rightmost point where the edges cross it, both included.
	 */
	static final void transform(int y1, int x2, int x1, int y2, int y3, int x4, int unused, int y4, int colour, int x3) {
		transformCount++;
		int[] xs = { x1, x2, x3, x4 };
		int[] ys = { y1, y2, y3, y4 };
		int top = Math.min(Math.min(y1, y2), Math.min(y3, y4));
		int bottom = Math.max(Math.max(y1, y2), Math.max(y3, y4));
		// The clip's lower bound is exclusive, hence the -1 on the bottom.
		if (top < ClipBounds.clipTop)
			top = ClipBounds.clipTop;
		if (bottom > AppletShell.clipBottom - 1)
			bottom = AppletShell.clipBottom - 1;
		for (int y = top; y <= bottom; y++) {
			int left = Integer.MAX_VALUE;
			int right = Integer.MIN_VALUE;
			for (int i = 0; i < 4; i++) {
				int ax = xs[i], ay = ys[i];
				// (i + 1) & 3 wraps corner 3 back to corner 0, which closes the quadrilateral.
				int bx = xs[(i + 1) & 3], by = ys[(i + 1) & 3];
				if (y < Math.min(ay, by) || y > Math.max(ay, by))
					continue;
				// A horizontal edge adds both its ends. Other edges are interpolated with integer
				// division that truncates: (0, 0) to (10, 4) crosses y 2 at x 5.
				int x = ay == by ? Math.min(ax, bx) : ax + (bx - ax) * (y - ay) / (by - ay);
				int x2b = ay == by ? Math.max(ax, bx) : x;
				if (x < left)
					left = x;
				if (x2b > right)
					right = x2b;
			}
			if (left > right)
				continue;
			// Horizontal clip; both bounds are inclusive here.
			if (left < RasterLeftBound.spareValue)
				left = RasterLeftBound.spareValue;
			if (right > RasterRightBound.levelCount - 1)
				right = RasterRightBound.levelCount - 1;
			// A row that lies wholly outside the clip is skipped.
			if (left <= right)
				RowFiller.fillRange(right + 1, (byte) 23, colour, left, CircleTable.rows[y]);
		}
	}
}
