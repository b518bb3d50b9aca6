/**
 * Holds the number of sounds queued this frame (at most 50).
 */
final class CacheNodeSub25 {
	static int frameCount;
}
