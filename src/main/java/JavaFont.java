/**
 * A font of the software toolkit: one FontGlyphs per character code, drawn into the toolkit's
 * pixels within its clip. Subclasses say how a glyph pixel is coloured.
 */
abstract class JavaFont extends ToolkitFont {
	SoftwareCanvas2D toolkit;
	FontGlyphs[] glyphs;
	int[] widths;
	int[] heights;

	JavaFont(SoftwareCanvas2D toolkit, RtFontMetrics metrics, FontGlyphs[] glyphs, int[] widths, int[] heights) {
		super(toolkit, metrics);
		this.toolkit = toolkit;
		this.glyphs = glyphs;
		this.widths = widths;
		this.heights = heights;
	}

	/**
	 * The ARGB colour of pixel i of the glyph drawn in colour; alpha 0 is not drawn.
	 */
	abstract int glyphPixel(FontGlyphs glyph, int i, int colour);

	@Override
	final void q(char c, int x, int y, int colour, boolean solid) {
		drawGlyph(c, x, y, colour, solid, null, 0, 0);
	}

	@Override
	final void drawGlyphMasked(char c, int x, int y, int colour, boolean solid, GameStateReset state, int xOffset, int yOffset) {
		drawGlyph(c, x, y, colour, solid, (JavaSpanMask) state, xOffset, yOffset);
	}

	/**
	 * A solid glyph is drawn opaque; otherwise colour's alpha scales it. With a mask, only the
	 * pixels inside the mask's row spans (the mask placed at (maskX, maskY)) are drawn.
	 */
	private final void drawGlyph(char c, int x, int y, int colour, boolean solid, JavaSpanMask mask, int maskX, int maskY) {
		// Characters beyond the table, or without a glyph, draw nothing.
		if (c >= glyphs.length || glyphs[c] == null)
			return;
		FontGlyphs glyph = glyphs[c];
		// A solid glyph ignores colour's alpha byte; otherwise an alpha of 0 draws nothing at all.
		int opacity = solid ? 255 : colour >>> 24;
		x += glyph.offsetX;
		y += glyph.offsetY;
		for (int row = 0; row < heights[c]; row++) {
			int screenY = y + row;
			if (screenY < toolkit.clipMinY || screenY >= toolkit.clipMaxY)
				continue;
			int maskRow = screenY - maskY;
			// Rows outside the mask's span arrays are skipped, so a mask shorter than the glyph
			// hides the rest.
			if (mask != null && (maskRow < 0 || maskRow >= mask.rowStarts.length))
				continue;
			for (int column = 0; column < widths[c]; column++) {
				int screenX = x + column;
				if (screenX < toolkit.clipMinX || screenX >= toolkit.clipMaxX)
					continue;
				if (mask != null) {
					// Spans are relative to the mask's origin, so maskX is added to compare in
					// screen space.
					int start = maskX + mask.rowStarts[maskRow];
					if (screenX < start || screenX >= start + mask.rowLengths[maskRow])
						continue;
				}
				// Glyph pixels are stored row by row, widths[c] per row.
				int argb = glyphPixel(glyph, column + row * widths[c], colour);
				JavaSprite.blend(toolkit.pixels, screenX + screenY * toolkit.screenWidth, argb, opacity, 0);
			}
		}
	}
}
