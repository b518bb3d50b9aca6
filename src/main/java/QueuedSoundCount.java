/**
 * Holds the number of sounds queued this frame (at most 50).
 */
final class QueuedSoundCount {
	/**
	 * It starts at 0, like any static int.
	 */
	static int frameCount;
}
