final class StringTools {

	static int countCalls;

	/**
	 * Counts the occurrences of c in text: "a,b," has two commas.
	 */
	static final int countChar(String text, int check, char c) {
		countCalls++;
		int count = 0;
		// Empty text gives 0; a null text throws NullPointerException.
		int length = text.length();
		for (int index = 0; index < length; index++) {
			if (text.charAt(index) == c)
				count++;
		}
		return count;
	}
}
