/**
 * The source row RadialSource picked for the pixel it fills.
 */
final class CursorHolder {
	/**
	 * Overwritten for each pixel, so it holds only the row of the latest pixel.
	 */
	static int cursorY;
}
