/**
 * The second string of the extra preferences file, empty when it is missing or unreadable.
 */
final class SavedPreferencesExtra {
	static String secondValue;
}
