/**
 * One slot per effect slot, 14 in all.
 */
final class TweenBuffers {

	// Tween progress per effect slot of the model being built, as FrameBuffers.effectFrameIds.
	static int[] effectProgress = new int[14];
}
