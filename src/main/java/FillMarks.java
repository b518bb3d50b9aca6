/**
 * Per-tile marks of the flood fill in CacheableHashTable: the fill value last written to each tile,
 * indexed [plane][x][z].
 */
class FillMarks {
	/**
	 * Null until allocated; a mark holds only the latest fill value.
	 */
	static byte[][][] tileMarks;
}
