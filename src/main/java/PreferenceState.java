/**
 * Whether sound is enabled.
 */
final class PreferenceState {
	static boolean soundEnabled;
}
