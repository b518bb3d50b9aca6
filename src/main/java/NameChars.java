/**
 * Symbols that are valid in a player name besides letters and digits: the separators.
 */
final class NameChars {
	/**
	 * The same four characters that MiscUtils.isPadding trims.
	 */
	static char[] validSymbols = { '_', '-', ' ', '\u00a0' };
}
