/**
 * Raster row filling and the padding characters of player names.
 */
final class MiscUtils {
	/**
	 * Fills row from startX up to and including endX with colour.
	 */
	static final void drawHorizontalLine(int endX, byte check, int colour, int startX, int[] row) {
		for (int x = startX; x <= endX; x++)
			row[x] = colour;
	}

	/**
	 * The separators that are trimmed from both ends of a name: space, no-break space, hyphen and
	 * underscore.
	 */
	static final boolean isPadding(char c, int check) {
		return c == ' ' || c == '\u00a0' || c == '_' || c == '-';
	}
}
