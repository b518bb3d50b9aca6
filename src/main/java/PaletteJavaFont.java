/**
 * A software font drawn in the glyphs' own palette colours (icons in text); palette index 0 is
 * transparent.
 */
final class PaletteJavaFont extends JavaFont {
	PaletteJavaFont(SoftwareCanvas2D toolkit, RtFontMetrics metrics, FontGlyphs[] glyphs, int[] widths, int[] heights) {
		super(toolkit, metrics, glyphs, widths, heights);
	}

	@Override
	final int glyphPixel(FontGlyphs glyph, int i, int colour) {
		int index = glyph.pixels[i] & 0xff;
		return index == 0 ? 0 : 0xff000000 | glyph.palette[index];
	}
}
