/**
 * Kerning between two glyphs from their per-row edges.
 */
final class KerningUtils {
	/**
	 * How far the second glyph may move towards the first: over the rows both glyphs cover, the
	 * smallest gap between the right edge of the first (measured from its advance) and the left edge
	 * of the second, less the pair's usual spacing, returned negated so that adding it narrows the
	 * pair. Glyphs with no common row get 0.
	 */
	static final int computeKerning(byte[] advances, byte[][] rightEdges, int first, int[] rowOffsets, byte[][] leftEdges, int second, int[] rowCounts, boolean flag) {
		int firstTop = rowOffsets[first];
		int firstBottom = firstTop + rowCounts[first];
		int secondTop = rowOffsets[second];
		int secondBottom = secondTop + rowCounts[second];
		int top = Math.max(firstTop, secondTop);
		int bottom = Math.min(firstBottom, secondBottom);
		if (top >= bottom)
			return 0;
		// Read unsigned, so a stored byte of 200 counts as 200, not -56.
		int advance = advances[first] & 0xff;
		int smallestGap = Integer.MAX_VALUE;
		for (int row = top; row < bottom; row++) {
			// Edges are indexed from each glyph's own top row. Advance 10, right edge 8, left edge
			// 1 gives a gap of 3.
			int gap = advance - rightEdges[first][row - firstTop] + leftEdges[second][row - secondTop];
			if (gap < smallestGap)
				smallestGap = gap;
		}
		// With a smallest gap of 3 the result is -3.
		return -smallestGap;
	}
}
