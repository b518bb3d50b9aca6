/**
 * Ring buffer of the flood fill's packed z entries, parallel to FillQueueX.
 */
class FillQueueZ {
	/**
	 * The same 4096 size as FillQueueX, so one masked index serves both.
	 */
	static int[] packedZ = new int[4096];
}
