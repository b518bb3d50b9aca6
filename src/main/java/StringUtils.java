final class StringUtils {

	static int lengthCalls;

	/**
	 * The number of bytes the string takes in UTF-8: one below 128, two below 2048, else three
	 * (a surrogate half counts as three, as Utf8Writer writes it).
	 */
	static final int utf8Length(String string, int check) {
		lengthCalls++;
		int length = string.length();
		int bytes = 0;
		for (int index = 0; index < length; index++) {
			char c = string.charAt(index);
			// "aé€" gives 6, one, two and three bytes; a char outside the basic plane, two
			// surrogates, counts 6.
			if (c < 128)
				bytes++;
			else if (c < 2048)
				bytes += 2;
			else
				bytes += 3;
		}
		return bytes;
	}

	/**
	 * Whether state is a loading state: 4 (the login screen's), 8 (the lobby's) or 11 (the
	 * game's), the states that the region loader leaves for 3, 7 and 10 once the map is loaded.
	 */
	static final boolean isClientStateValid(int state, int check) {
		// Every other state gives false.
		return state == 4 || state == 8 || state == 11;
	}
}
