/**
 * The first string of the extra preferences file, empty when it is missing or unreadable.
 */
final class SavedPreferences {
	static String firstValue;
}
