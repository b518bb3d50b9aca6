/**
 * The timer value at which the last frame ended.
 */
class FrameClock {
	static int frameTime;
}
