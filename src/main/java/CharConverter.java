/**
 * Ligature handling for string comparison: gives the second letter of a character that stands
 * for two letters, or 0 for a single letter.
 */
class CharConverter {
	static final char toAsciiChar(int dummy, char c) {
		if (c == '\u00c6')
			return 'E';
		if (c == '\u00e6')
			return 'e';
		if (c == '\u00df')
			return 's';
		if (c == '\u0152')
			return 'E';
		if (c == '\u0153')
			return 'e';
		return 0;
	}
}
