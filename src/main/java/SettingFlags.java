/**
 * Holds one shared flag, enabled, which is false until set.
 */
class SettingFlags {
	static boolean enabled;
}
