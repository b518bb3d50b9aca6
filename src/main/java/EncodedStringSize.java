/**
 * Byte count of a string in cp1252, one byte a character.
 */
class EncodedStringSize {
	static final int measure(String string, int check) {
		return string.length();
	}
}
