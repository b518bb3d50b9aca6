/**
 * The time of one frame in nanoseconds, from the frame rate CurveOperation.setFrameTime was given.
 */
final class FrameTimer {
	static long frameNanos;
	// The frames drawn in the last second, shown by the world map view when DebugSettings.display_fps is set.
	static int fps;
}
