/**
 * The flags the menu tooltip's text is drawn with.
 */
final class TextSettings {
	// The code fixes none; 0 chosen: plain text, as ToolkitFont draws it.
	static int textFlags = 0;
}
