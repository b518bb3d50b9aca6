final class TextMeasurers {

	static int buildCount;

	/**
	 * Builds a font entry (the toolkit's font and its metrics) for every font id in
	 * Alignment.alignments. The array is allocated first, so with level below 14 every entry stays
	 * null.
	 */
	static final void buildTextMeasurers(byte level, Canvas2D canvas) {
		ArchiveList.fontEntries = new FontEntry[Alignment.alignments.length];
		buildCount++;
		if (level >= 14) {
			for (int index = 0; index < Alignment.alignments.length; index++) {
				int fontId = Alignment.alignments[index];
				RtFontMetrics metrics = WindowWidthHolder.loadMetrics(true, ResizeHelper.fonts_js5, fontId);
				// Before the sprite archive opens, the loading fonts come from the loading-screen
				// sprites, as FontLoader loaded them.
				Js5 sprites = GeneralUtils.images_js5 != null ? GeneralUtils.images_js5 : LoadingArchives.archive32;
				Font2 font = canvas.createFont(metrics, FontGlyphs.loadAll(sprites, fontId), true);
				ArchiveList.fontEntries[index] = new FontEntry(font, metrics);
			}
		}
	}
}
