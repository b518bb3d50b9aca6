/**
 * The padding characters of player names.
 */
final class MiscUtils {
	/**
	 * The separators that are trimmed from both ends of a name: space, no-break space, hyphen and
	 * underscore.
	 */
	static final boolean isPadding(char c, int check) {
		// The same four characters as NameChars.validSymbols; check plays no part.
		return c == ' ' || c == '\u00a0' || c == '_' || c == '-';
	}
}
