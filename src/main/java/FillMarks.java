/**
 * Per-tile marks of the flood fill in NodeCache2: the fill value last written to each tile,
 * indexed [plane][x][z].
 */
class FillMarks {
	static byte[][][] tileMarks;
}
