/**
 * A sound queued this frame: its type (1 a sound effect, 2 and 3 the two kinds of message sound),
 * id, volume, repeat count, delay and an extra value. Also the current fog depth.
 */
final class CacheEntry2 {
	static int currentFogDepth;
	byte type;
	int id;
	int volume;
	int loops;
	int delay;
	int extra;

	CacheEntry2(byte type, int id, int volume, int loops, int delay, int extra) {
		this.type = type;
		this.id = id;
		this.volume = volume;
		this.loops = loops;
		this.delay = delay;
		this.extra = extra;
	}
}
