/**
 * Texts that the client joins into menu lines.
 */
final class LocalizedString {
	// Between a menu option and its target.
	static LocalizedText spacer = new LocalizedText(" ");
}
