/**
 * The scene detail level 0 to 2 that the preferences choose.
 */
class DetailSettings {
	static int level;

	static final void setLevel(int check, int level) {
		DetailSettings.level = level;
	}
}
