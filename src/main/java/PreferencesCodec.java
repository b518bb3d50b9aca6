/**
 * The size of the preferences file that ClientPreferences writes: the version byte and the 44
 * bytes of version 22, with room to spare.
 */
class PreferencesCodec {
	static final int getEncodedSize(byte check) {
		return 64;
	}
}
