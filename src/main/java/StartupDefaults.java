/**
 * The start-up defaults file (archive 28, file 1), kept as read; parts are decoded where used.
 */
final class StartupDefaults {
	static byte[] data;
	static int loadCount;

	static final void load(boolean check, byte[] file) {
		loadCount++;
		// Stores the array itself, not a copy.
		data = file;
	}
}
