/**
 * Fills triangles into the software toolkit's pixels for one thread. Coordinates are in clip
 * space: (0, 0) is the top left of the clip rectangle, row y starts at pixel lineOffsets[y].
 */
final class TriangleRasterizer {
	private SoftwareCanvas2D toolkit;
	/**
	 * The view centre in clip space.
	 */
	int originX;
	int originY;
	int clipWidth;
	int clipHeight;
	/**
	 * The pixel index of the first clip pixel of each clip row. Sized for any screen height.
	 */
	int[] lineOffsets = new int[4096];
	/**
	 * Transparency: 0 is opaque, 255 leaves the destination as it is.
	 */
	int alpha;
	/**
	 * Adds the colour onto the destination instead of blending it.
	 */
	boolean additive;
	/**
	 * Whether spans are clipped to 0..clipWidth; off when every corner lies inside.
	 */
	boolean clipEdges;
	/**
	 * Off while a caller draws with its own settings, on otherwise.
	 */
	boolean defaultMode = true;

	TriangleRasterizer(SoftwareCanvas2D toolkit) {
		this.toolkit = toolkit;
	}

	/**
	 * The screen position of clip space x 0.
	 */
	final int getOffsetX() {
		return toolkit.clipMinX;
	}

	/**
	 * The screen position of clip space y 0.
	 */
	final int getOffsetY() {
		return toolkit.clipMinY;
	}

	/**
	 * Fills the triangle in one colour.
	 */
	final void drawFlatTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int colour) {
		fill(y0, y1, y2, x0, x1, x2, colour, colour, colour, false);
	}

	/**
	 * Fills the triangle with the corner colours blended across it.
	 */
	final void drawShadedTriangle(int y0, int y1, int y2, int x0, int x1, int x2, int colour0, int colour1, int colour2) {
		fill(y0, y1, y2, x0, x1, x2, colour0, colour1, colour2, true);
	}

	private final void fill(int y0, int y1, int y2, int x0, int x1, int x2, int c0, int c1, int c2, boolean shaded) {
		int[] pixels = toolkit.pixels;
		if (pixels == null)
			return;
		// Twice the signed area; zero means the corners are in a line and nothing is covered.
		float area = (float) (x1 - x0) * (y2 - y0) - (float) (x2 - x0) * (y1 - y0);
		if (area == 0.0F)
			return;
		int top = Math.max(0, Math.min(y0, Math.min(y1, y2)));
		int bottom = Math.min(clipHeight - 1, Math.max(y0, Math.max(y1, y2)));
		for (int y = top; y <= bottom; y++) {
			float centreY = y + 0.5F;
			float left = Float.MAX_VALUE;
			float right = -Float.MAX_VALUE;
			float[] crossings = { crossing(x0, y0, x1, y1, centreY), crossing(x1, y1, x2, y2, centreY), crossing(x2, y2, x0, y0, centreY) };
			for (int i = 0; i < 3; i++) {
				if (!Float.isNaN(crossings[i])) {
					left = Math.min(left, crossings[i]);
					right = Math.max(right, crossings[i]);
				}
			}
			if (left > right)
				continue;
			int start = (int) Math.ceil(left - 0.5F);
			int end = (int) Math.ceil(right - 0.5F);
			if (clipEdges) {
				if (start < 0)
					start = 0;
				if (end > clipWidth)
					end = clipWidth;
			}
			int offset = lineOffsets[y];
			for (int x = start; x < end; x++) {
				int colour = c0;
				if (shaded) {
					float centreX = x + 0.5F;
					float w1 = ((centreX - x0) * (y2 - y0) - (x2 - x0) * (centreY - y0)) / area;
					float w2 = ((x1 - x0) * (centreY - y0) - (centreX - x0) * (y1 - y0)) / area;
					colour = mix(c0, c1, c2, 1.0F - w1 - w2, w1, w2);
				}
				plot(pixels, offset + x, colour);
			}
		}
	}

	/**
	 * Where the edge from (xa, ya) to (xb, yb) crosses row y, or NaN when it does not.
	 */
	private static final float crossing(int xa, int ya, int xb, int yb, float y) {
		if (ya == yb)
			return Float.NaN;
		if ((y < ya || y > yb) && (y < yb || y > ya))
			return Float.NaN;
		return xa + (xb - xa) * (y - ya) / (yb - ya);
	}

	private static final int mix(int c0, int c1, int c2, float w0, float w1, float w2) {
		int r = clampChannel((c0 >> 16 & 0xff) * w0 + (c1 >> 16 & 0xff) * w1 + (c2 >> 16 & 0xff) * w2);
		int g = clampChannel((c0 >> 8 & 0xff) * w0 + (c1 >> 8 & 0xff) * w1 + (c2 >> 8 & 0xff) * w2);
		int b = clampChannel((c0 & 0xff) * w0 + (c1 & 0xff) * w1 + (c2 & 0xff) * w2);
		return r << 16 | g << 8 | b;
	}

	private static final int clampChannel(float value) {
		int channel = (int) (value + 0.5F);
		return channel < 0 ? 0 : channel > 255 ? 255 : channel;
	}

	private final void plot(int[] pixels, int index, int colour) {
		colour &= 0xffffff;
		if (alpha == 0) {
			pixels[index] = colour;
			return;
		}
		int opacity = 256 - alpha;
		int dest = pixels[index];
		int source = ((colour & 0xff00ff) * opacity >> 8 & 0xff00ff) + ((colour & 0xff00) * opacity >> 8 & 0xff00);
		if (additive) {
			// Each channel saturates at 255.
			int sum = source + dest;
			int redBlue = (source & 0xff00ff) + (dest & 0xff00ff);
			int carry = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
			pixels[index] = (sum - carry | carry - (carry >>> 8)) & 0xffffff;
		} else {
			dest = ((dest & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((dest & 0xff00) * alpha >> 8 & 0xff00);
			pixels[index] = source + dest;
		}
	}
}
