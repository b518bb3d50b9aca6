/**
 * Holds the value that the selection reset (CharMapDefinition.resetFontState) records.
 */
final class FontSelection {
	static int selectedValue;
}
