/**
 * The loading message drawn over the game view while a region loads.
 */
final class LoadingMessage {
	/**
	 * Draws text in white with the loading font at the top left of the view, one line per
	 * "<br>"-separated part. Nothing is drawn without a toolkit or without a loaded font.
	 */
	static final void draw(String text, int check, Object font, boolean solid) {
		// A font that is not a ToolkitFont, null included, draws nothing.
		if (GraphicsToolkit.graphics_toolkit == null || !(font instanceof ToolkitFont))
			return;
		ToolkitFont loadingFont = (ToolkitFont) font;
		RtFontMetrics metrics = loadingFont.metrics;
		String[] lines = text.split("<br>");
		// The first baseline is 4 pixels plus the ascent down, so glyphs start 4 pixels below the
		// top.
		int y = 4 + metrics.ascent;
		for (int line = 0; line < lines.length; line++) {
			int x = 4;
			String part = lines[line];
			for (int index = 0; index < part.length(); index++) {
				char c = part.charAt(index);
				loadingFont.q(c, x, y, 0xffffff, solid);
				// The pen moves by each glyph's advance alone, with no kerning between pairs.
				x += metrics.getGlyphAdvance(MapPlaneData.encodeChar(c, (byte) 71) & 0xff, 97);
			}
			y += metrics.lineHeight;
		}
	}
}
