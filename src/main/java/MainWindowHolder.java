import java.awt.Frame;

/**
 * The main window frame, the particle pool cursor and the hash of script constant names.
 */
final class MainWindowHolder {
	static Frame frame;
	static int particlePoolIndex;

	/**
	 * Hash of a string: each char is added to 31 times the hash so far.
	 */
	static final int hashString(String string, byte check) {
		int hash = 0;
		for (int i = 0; i < string.length(); i++)
			hash = string.charAt(i) + ((hash << 5) - hash);
		return hash;
	}

	/**
	 * When the last world list was taken in, in milliseconds.
	 */
	static long lastTime;
}
