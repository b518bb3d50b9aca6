/**
 * The software toolkit's mask: for each row, where the visible span starts and how long it is.
 */
final class JavaSpanMask extends GameStateReset {
	int width;
	int height;
	/**
	 * Row y shows from rowStarts[y] for rowLengths[y] pixels, relative to where the mask is
	 * placed.
	 */
	int[] rowStarts;
	int[] rowLengths;

	JavaSpanMask(int width, int height, int[] rowStarts, int[] rowLengths) {
		this.width = width;
		this.height = height;
		this.rowStarts = rowStarts;
		this.rowLengths = rowLengths;
	}
}
