/**
 * Copies a given boolean into SettingFlags.enabled, which is the only state it touches.
 */
class SceneFlag {
	static final void setFlagValue(boolean value) {
		SettingFlags.enabled = value;
	}
}
