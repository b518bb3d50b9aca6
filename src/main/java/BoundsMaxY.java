/**
 * Per fill slot, the greatest height the flood fill reached; -1000000 while it reached none.
 */
final class BoundsMaxY {
	/**
	 * Starts at -1000000, so any height the fill reaches replaces it.
	 */
	static int[] maxY;
}
