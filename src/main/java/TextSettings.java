/**
 * The flags the menu tooltip's text is drawn with.
 */
final class TextSettings {
	// The code fixes none; 0 chosen: plain text, as Font2 draws it.
	static int textFlags = 0;
}
