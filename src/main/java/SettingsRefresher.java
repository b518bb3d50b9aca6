/**
 * Marks that the preferences changed so that the options interface redraws them.
 */
class SettingsRefresher {
	static boolean dirty;

	static final void refresh(byte check) {
		dirty = true;
	}
}
