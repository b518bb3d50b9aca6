/**
 * A queued sound (GreyscaleOperation.cacheEntries): its type (1 and 2 played at the sound effect
 * volume, 3 an area sound, at the area sound volume), the sound effect's id, how many times it
 * plays, its volume out of 256, its delay in cycles and an extra value. Also the current fog
 * depth.
 */
final class QueuedSound {
	/**
	 * Static, so it is shared by every QueuedSound and belongs to none of them.
	 */
	static int currentFogDepth;
	byte type;
	int id;
	int loops;
	int volume;
	int delay;
	int extra;

	/**
	 * Every value is stored as given; type is a byte, so 1 to 3 fit.
	 */
	QueuedSound(byte type, int id, int loops, int volume, int delay, int extra) {
		this.type = type;
		this.id = id;
		this.loops = loops;
		this.volume = volume;
		this.delay = delay;
		this.extra = extra;
	}
}
