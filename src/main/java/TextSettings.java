/**
 * The flags the menu tooltip's text is drawn with.
 */
final class TextSettings {
	static int textFlags;
}
