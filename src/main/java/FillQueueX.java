/**
 * Ring buffer of the flood fill's packed x entries (x in the low 16 bits, direction bits above);
 * the fill wraps its indexes with 0xfff.
 */
class FillQueueX {
	/**
	 * 4096 slots, so an index masked with 0xfff always stays in range.
	 */
	static int[] packedX = new int[4096];
}
