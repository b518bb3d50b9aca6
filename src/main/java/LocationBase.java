/**
 * Decoding of the 64 characters the client's base64 uses, and a test of an option mask.
 */
final class LocationBase {
	/**
	 * The value of one base64 character: 'A'-'Z' 0-25, 'a'-'z' 26-51, '0'-'9' 52-61, '*' 62 and
	 * '-' 63. Any other character gives -1.
	 */
	static final int decodeChar(char c, int check) {
		// Here '*' and '-' take the places that '+' and '/' have in the standard base64 alphabet.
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

	/**
	 * Whether an option mask lets its component be targeted: bit 19, any of bits 16 to 18, or
	 * bit 20 set (as CameraTransform.checkFlags tests them).
	 */
	static final boolean checkFlags(int mask, int check, int id) {
		// The bitwise | runs both of the first two tests; the last test runs only when both of
		// those are false.
		return CollisionA.hasFlag(mask, check, id) | (mask & 0x70000) != 0 || FlagChecks.isSet(mask, id, (byte) check);
	}
}
