/**
 * Per-effect frame ids of the model being built, indexed by effect slot.
 */
class FrameBuffers {
	/**
	 * Fixed at 14 slots, so an effect slot must be 0 to 13.
	 */
	static int[] effectFrameIds = new int[14];
}
