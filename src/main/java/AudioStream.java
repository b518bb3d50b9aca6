/**
 * A source of PCM samples in the tree that AudioOutput mixes. Streams are queued per channel
 * through next, which is the output's own link (a stream may at the same time be listed in a
 * mixer through the node links); offset is the volume-derived position given when queued, and a
 * stream may have children, walked with peekNextSource and pollNextSource, that are queued after
 * it.
 */
abstract class AudioStream extends CacheNode {
	/**
	 * A single link, so a stream can sit in only one output queue at a time.
	 */
	AudioStream next;
	int offset;
	SoundLink link;
	/**
	 * Volatile, so a write made on one thread is seen by reads on another.
	 */
	volatile boolean done;

	/** Starts a walk of the children: the first one, or null. */
	abstract AudioStream peekNextSource();

	/** The next child of the walk, or null once they are used up. */
	abstract AudioStream pollNextSource();

	/** How many voices this stream counts for against the output's limit. */
	abstract int getPosition();

	/** Adds length frames of this stream into buffer from offset (two ints a frame in stereo). */
	abstract void generateSamples(int[] buffer, int offset, int length);

	/** Moves this stream on by length frames without output. */
	abstract void skipSamples(int length);

	/** The stream's volume, out of 256; the output queues louder streams first. */
	int getVolume() {
		// 255 is the top of the range; a subclass returns less so that it is queued after louder
		// streams.
		return 255;
	}
}
