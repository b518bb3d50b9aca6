/**
 * Folds an accented letter to its base letter for string comparison; a ligature gives its first
 * letter.
 */
class CharFolding {
	static final char foldAccent(byte dummy, char c, int mode) {
		if (c >= '\u00c0' && c <= '\u00c5')
			return 'A';
		if (c == '\u00c6')
			return 'A';
		if (c == '\u00c7')
			return 'C';
		if (c >= '\u00c8' && c <= '\u00cb')
			return 'E';
		if (c >= '\u00cc' && c <= '\u00cf')
			return 'I';
		if (c == '\u00d1')
			return 'N';
		if (c >= '\u00d2' && c <= '\u00d6' || c == '\u00d8')
			return 'O';
		if (c == '\u0152')
			return 'O';
		if (c >= '\u00d9' && c <= '\u00dc')
			return 'U';
		if (c == '\u00dd' || c == '\u0178')
			return 'Y';
		// Sharp s gives lower case 's', though it sits between the upper-case tests.
		if (c == '\u00df')
			return 's';
		if (c >= '\u00e0' && c <= '\u00e5')
			return 'a';
		if (c == '\u00e6')
			return 'a';
		if (c == '\u00e7')
			return 'c';
		if (c >= '\u00e8' && c <= '\u00eb')
			return 'e';
		if (c >= '\u00ec' && c <= '\u00ef')
			return 'i';
		if (c == '\u00f1')
			return 'n';
		if (c >= '\u00f2' && c <= '\u00f6' || c == '\u00f8')
			return 'o';
		if (c == '\u0153')
			return 'o';
		if (c >= '\u00f9' && c <= '\u00fc')
			return 'u';
		if (c == '\u00fd' || c == '\u00ff')
			return 'y';
		return c;
	}
}
