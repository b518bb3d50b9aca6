/**
 * Holds two static int counters, lastFrame and count, both zero until set.
 */
class FrameCounter {
	static int lastFrame;
	static int count;
}
