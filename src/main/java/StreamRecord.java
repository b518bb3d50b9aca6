/**
 * A four-cornered shape read from a texture shape stream: its corners (x1, y1) to (x4, y4) in
 * order, its colour, which fills it, and a last byte of flags that the drawing does not use.
 */
final class StreamRecord extends TextureShape {
	int[] xs;
	int[] ys;
	int flags;

	StreamRecord(int x1, int y1, int x2, int y2, int x3, int y3, int x4, int y4, int colour, int flags) {
		super(colour, -1);
		xs = new int[] { x1, x2, x3, x4 };
		ys = new int[] { y1, y2, y3, y4 };
		this.flags = flags;
	}

	/**
	 * Fills each row between the leftmost and rightmost crossing of the edges with it, which
	 * covers the shape when it is convex.
	 */
	@Override
	final void drawRegion(int width, boolean check, int height) {
		for (int y = 0; y < height; y++) {
			// The row's middle in the 4096-unit space: with height 8, row 0 gives 256 and row 7
			// gives 3840.
			int centre = ((y << 12) + 2048) / height;
			int left = Integer.MAX_VALUE;
			int right = Integer.MIN_VALUE;
			for (int edge = 0; edge < 4; edge++) {
				// Corner 3 joins back to corner 0 through & 3.
				int ax = xs[edge], ay = ys[edge], bx = xs[edge + 1 & 3], by = ys[edge + 1 & 3];
				// Flat edges are skipped, which keeps the division nonzero; the half-open test
				// counts a shared corner once.
				if (ay == by || centre < Math.min(ay, by) || centre >= Math.max(ay, by))
					continue;
				int x = ax + (centre - ay) * (bx - ax) / (by - ay);
				left = Math.min(left, x);
				right = Math.max(right, x);
			}
			if (left < right)
				FillRenderer.fillRect(left * width >> 12, y, right * width >> 12, y + 1, fillColour);
		}
	}

	/**
	 * Marks each corner with a pixel in lineColour.
	 */
	@Override
	final void drawScaled(int height, int width, boolean check) {
		for (int corner = 0; corner < 4; corner++) {
			int x = xs[corner] * width >> 12, y = ys[corner] * height >> 12;
			FillRenderer.fillRect(x, y, x + 1, y + 1, lineColour);
		}
	}
}
