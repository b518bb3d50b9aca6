/**
 * Loads the client's fonts: for each font id the metrics from the fonts archive and the glyph
 * sprites from the sprite archive.
 */
class FontLoader {
	static RtFontMetrics[] metrics;
	static FontGlyphs[][] glyphs;

	/**
	 * fontIds holds the small, normal and bold font ids. A font whose files are not here yet stays
	 * null.
	 */
	static final void loadFonts(Js5 fontArchive, byte check, int[] fontIds, Js5 spriteArchive) {
		// These are the fonts that TextMeasurers builds font entries for.
		Alignment.alignments = fontIds;
		metrics = new RtFontMetrics[fontIds.length];
		glyphs = new FontGlyphs[fontIds.length][];
		for (int i = 0; i < fontIds.length; i++) {
			metrics[i] = RtFontMetrics.load(22121, 0, fontArchive, fontIds[i]);
			glyphs[i] = FontGlyphs.loadAll(spriteArchive, fontIds[i]);
		}
	}
}
