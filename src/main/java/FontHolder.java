/**
 * The metrics of RowFiller.statusFont, the font that names, overhead text and the mouse-over
 * text are drawn with.
 */
class FontHolder {
	/**
	 * Null until these metrics are set; drawing text needs it set.
	 */
	static RtFontMetrics font;
}
