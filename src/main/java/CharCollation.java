/**
 * Sort weight of a character for string comparison: letters sort alphabetically, the upper case
 * letter just before its lower case one, after digits and before other characters.
 */
class CharCollation {
	/**
	 * Digits give 0..9, 'A' 10, 'a' 11, 'B' 12, 'Z' 60 and 'z' 61. Anything else gives 256 plus
	 * its code, so it always sorts after letters.
	 */
	static final int collationWeight(char c, int mode, int dummy) {
		if (c >= '0' && c <= '9')
			return c - '0';
		if (c >= 'A' && c <= 'Z')
			return 10 + 2 * (c - 'A');
		if (c >= 'a' && c <= 'z')
			return 11 + 2 * (c - 'a');
		return 256 + c;
	}
}
