final class TextUtil {

	static int alphanumCount;
	static int replaceCount;

	// True for ASCII letters and digits: 'a', 'Z' and '7' are, '_' and 'é' are not.
	static final boolean is_alphanum(int check, char c) {
		alphanumCount++;
		return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z';
	}

	/**
	 * Replaces every occurrence of search in text, left to right and without overlaps:
	 * replacing "%0a" with "\n" in "a%0ab" gives "a\nb".
	 */
	static final String replaceAll(String search, String replacement, String text, int check) {
		replaceCount++;
		// No match returns the same String object rather than a copy.
		int index = text.indexOf(search);
		if (index < 0)
			return text;
		StringBuilder out = new StringBuilder(text.length());
		int start = 0;
		while (index >= 0) {
			out.append(text, start, index).append(replacement);
			// The search resumes after the match, so replacing "a" with "aa" never rescans
			// inserted text.
			start = index + search.length();
			index = text.indexOf(search, start);
		}
		out.append(text, start, text.length());
		return out.toString();
	}
}
