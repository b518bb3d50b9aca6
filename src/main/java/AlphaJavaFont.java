/**
 * A software font whose glyphs carry alpha: the text colour is drawn with the glyph's alpha.
 */
final class AlphaJavaFont extends JavaFont {
	AlphaJavaFont(SoftwareCanvas2D toolkit, RtFontMetrics metrics, FontGlyphs[] glyphs, int[] widths, int[] heights) {
		super(toolkit, metrics, glyphs, widths, heights);
	}

	@Override
	final int glyphPixel(FontGlyphs glyph, int i, int colour) {
		// Without an alpha plane a glyph is all or nothing: nonzero pixels are opaque in colour,
		// zero ones transparent.
		if (glyph.alpha == null)
			return glyph.pixels[i] == 0 ? 0 : 0xff000000 | colour;
		// Colour's own top byte is masked out, so alpha 0x80 with colour 0xff0000 gives
		// 0x80ff0000.
		return (glyph.alpha[i] & 0xff) << 24 | colour & 0xffffff;
	}
}
