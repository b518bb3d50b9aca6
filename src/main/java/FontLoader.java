/**
 * Loads the client's fonts: for each font id the metrics from the fonts archive and the glyph
 * sprites from the sprite archive.
 */
class FontLoader {
	static RtFontMetrics[] metrics;
	static FontGlyphs[][] glyphs;
	static int[] ids;
	static Js5 metricsArchive;
	static Js5 glyphArchive;

	/**
	 * fontIds holds the small, normal and bold font ids. A font whose files are not here yet stays
	 * null until countLoaded finds them.
	 */
	static final void loadFonts(Js5 fontArchive, byte check, int[] fontIds, Js5 spriteArchive) {
		// These are the fonts that ClickHandler.buildTextMeasurers builds font entries for.
		Alignment.alignments = fontIds;
		// ids stays null until this call, and countLoaded returns 0 while it is.
		ids = fontIds;
		metricsArchive = fontArchive;
		glyphArchive = spriteArchive;
		// Both arrays run parallel to ids, one slot per font id.
		metrics = new RtFontMetrics[fontIds.length];
		glyphs = new FontGlyphs[fontIds.length][];
		// The first pass requests every file; fonts whose files are not here yet stay null here.
		countLoaded();
	}

	/**
	 * The number of fonts whose metrics and glyphs are both here; the files of the others are
	 * asked for again (getFile requests a group that is not here yet).
	 */
	static final int countLoaded() {
		if (ids == null)
			return 0;
		int count = 0;
		for (int i = 0; i < ids.length; i++) {
			// Only missing entries are loaded again, so fonts already loaded are never reloaded.
			if (metrics[i] == null)
				metrics[i] = RtFontMetrics.load(22121, 0, metricsArchive, ids[i]);
			if (glyphs[i] == null)
				glyphs[i] = FontGlyphs.loadAll(glyphArchive, ids[i]);
			// A font counts only when both its metrics and its glyphs are here.
			if (metrics[i] != null && glyphs[i] != null)
				count++;
		}
		return count;
	}

	/**
	 * The number of fonts being loaded.
	 */
	static final int getCount() {
		return ids == null ? 0 : ids.length;
	}
}
