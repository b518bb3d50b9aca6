/**
 * Both fields stay null until something assigns them.
 */
final class TextResources {

	// Metrics used to split overlay texts into lines at their <br> tags.
	static RtFontMetrics lineSplitter;
	static Js5 archive26;
}
