/**
 * Counts the fonts whose metrics and glyphs are loaded.
 */
final class MapFocus {
	static final int countCachedFiles(int check, boolean flag) {
		// Counts the fonts that have both metrics and glyphs loaded.
		return FontLoader.countLoaded();
	}
}
