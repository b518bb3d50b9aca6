final class TextConverter {

	static int convertCount;

	/**
	 * Undoes the URL escaping of a page parameter: each "%XX" becomes the char with hex code XX,
	 * so "ab%2Bc" gives "ab+c". Everything else, '+' included, is kept as it is.
	 */
	static final String convert(String text, int check) {
		convertCount++;
		int length = text.length();
		StringBuilder out = new StringBuilder(length);
		for (int index = 0; index < length; index++) {
			char c = text.charAt(index);
			// A "%" in the last two chars is kept: "a%2" stays as it is.
			if (c == '%' && index + 2 < length) {
				int high = Character.digit(text.charAt(index + 1), 16);
				int low = Character.digit(text.charAt(index + 2), 16);
				if (high >= 0 && low >= 0) {
					// Each pair gives one char up to 255, so "%C3%A9" becomes two chars.
					out.append((char) (high << 4 | low));
					index += 2;
					continue;
				}
			}
			out.append(c);
		}
		return out.toString();
	}
}
