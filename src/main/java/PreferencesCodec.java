
/**
 * The size of the preferences file that ClientPreferences.writePreferences writes (version 22).
 */
class PreferencesCodec {
	/**
	 * The bytes written: the version, the 22 one-byte settings from brightness to the jingle
	 * volume, the window width and height (two bytes each), the detail level, the last world (four
	 * bytes), and the 14 one-byte settings from the display mode to the camera mode.
	 */
	static final int getEncodedSize(byte check) {
		// Gives 1 + 22 + 4 + 1 + 4 + 14 = 46 bytes. It has to change whenever writePreferences
		// writes another setting.
		return 1 + 22 + 2 * 2 + 1 + 4 + 14;
	}
}
