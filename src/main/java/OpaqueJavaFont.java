/**
 * A software font whose glyph pixels are either set or not; set pixels take the text colour.
 */
final class OpaqueJavaFont extends JavaFont {
	OpaqueJavaFont(SoftwareCanvas2D toolkit, RtFontMetrics metrics, FontGlyphs[] glyphs, int[] widths, int[] heights) {
		super(toolkit, metrics, glyphs, widths, heights);
	}

	@Override
	final int glyphPixel(FontGlyphs glyph, int i, int colour) {
		// Any nonzero glyph pixel becomes the colour with full alpha; zero stays transparent.
		return glyph.pixels[i] == 0 ? 0 : 0xff000000 | colour;
	}
}
