/**
 * The metrics of RowFiller.defaultFont, the menu tooltip's font.
 */
final class FontMetricsHolder {
	static RtFontMetrics defaultMetrics;
}
