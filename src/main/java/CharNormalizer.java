/**
 * Normalises one character of a player name: letters become lower case without accents, digits
 * stay, and the separators space, no-break space, hyphen and underscore become '_'. Anything else
 * gives 0 and is dropped.
 */
class CharNormalizer {
	static final char normalizeChar(char c, int dummy) {
		// Separators are tested before folding, so they become '_' and not 0.
		if (c == ' ' || c == '\u00a0' || c == '_' || c == '-')
			return '_';
		char folded = CharFolding.foldAccent((byte) 0, c, 0);
		// Adding 32 turns upper case into lower case: 'A' (65) becomes 'a' (97).
		if (folded >= 'A' && folded <= 'Z')
			return (char) (folded + 32);
		if (folded >= 'a' && folded <= 'z' || folded >= '0' && folded <= '9')
			return folded;
		return 0;
	}
}
