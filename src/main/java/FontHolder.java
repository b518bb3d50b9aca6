/**
 * The metrics of the font that names and overhead text are drawn with.
 */
class FontHolder {
	static RtFontMetrics font;
}
