/**
 * The time of one frame in nanoseconds, from the frame rate CurveOperation.setFrameTime was given.
 */
final class FrameTimer {
	static long frameNanos;
}
