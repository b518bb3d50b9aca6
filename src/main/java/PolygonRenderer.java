/**
 * Fills polygons given as interleaved x, y screen points, one horizontal span at a time.
 */
final class PolygonRenderer {
	/**
	 * Even-odd scanline fill: on each row through the polygon, the crossings of its edges are
	 * sorted and every second gap between them is drawn as a line.
	 */
	static final void fillPolygon(Canvas2D toolkit, int[] points, int colour) {
		// A trailing odd value is ignored, and fewer than three points fill nothing.
		int count = points.length / 2;
		if (count < 3)
			return;
		// Only the rows from the lowest to the highest y are scanned.
		int minY = Integer.MAX_VALUE;
		int maxY = Integer.MIN_VALUE;
		for (int i = 0; i < count; i++) {
			int y = points[i * 2 + 1];
			if (y < minY)
				minY = y;
			if (y > maxY)
				maxY = y;
		}
		// An edge crosses a row at most once, so count slots are always enough.
		int[] crossings = new int[count];
		for (int y = minY; y <= maxY; y++) {
			int found = 0;
			for (int i = 0; i < count; i++) {
				// Wrapping to point 0 closes the polygon with its last edge.
				int j = (i + 1) % count;
				int x1 = points[i * 2];
				int y1 = points[i * 2 + 1];
				int x2 = points[j * 2];
				// Integer division places the crossing; edge (0,0)-(10,4) at row 2 gives 0 +
				// 2*10/4 = 5. A flat edge never passes the test, so it never divides by zero. Row
				// maxY gets no crossings, because each edge stops short of its lower end.
				int y2 = points[j * 2 + 1];
				// Each edge counts for rows from its upper end up to, not including, its lower end,
				// so a shared vertex is crossed once.
				if (y1 <= y && y < y2 || y2 <= y && y < y1)
					crossings[found++] = x1 + (y - y1) * (x2 - x1) / (y2 - y1);
			}
			// After sorting, each pair k, k+1 is the left and right end of one filled span.
			java.util.Arrays.sort(crossings, 0, found);
			for (int k = 0; k + 1 < found; k += 2)
				toolkit.drawLine(false, crossings[k + 1], colour, crossings[k], y, y);
		}
	}
}
