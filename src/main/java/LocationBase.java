/**
 * Decoding of the 64 characters the client's base64 uses.
 */
final class LocationBase {
	/**
	 * The value of one base64 character: 'A'-'Z' 0-25, 'a'-'z' 26-51, '0'-'9' 52-61, '*' 62 and
	 * '-' 63. Any other character gives -1.
	 */
	static final int decodeChar(char c, int check) {
		if (c >= 'A' && c <= 'Z')
			return c - 'A';
		if (c >= 'a' && c <= 'z')
			return c - 'a' + 26;
		if (c >= '0' && c <= '9')
			return c - '0' + 52;
		if (c == '*')
			return 62;
		if (c == '-')
			return 63;
		return -1;
	}
}
