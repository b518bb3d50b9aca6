import java.awt.Component;

/**
 * A sound device service with two channels of 16-bit sound, as the signlink hands it out: each
 * channel takes blocks of 256 frames, reports how many it still holds, and is stopped, given a
 * buffer of a capacity, or released.
 */
interface SoundOutput {
	/** Opens the device at rate, shared at the given cooperative level, in stereo or mono. */
	void open(int rate, int cooperativeLevel, Component component, boolean stereo) throws Exception;

	/** Gives channel a buffer; capacity is the most frames it may hold ahead of playing. */
	void allocate(byte check, int channel, int capacity) throws Exception;

	/** Queues one block of samples (256 frames) on channel. */
	void write(int channel, int[] samples);

	/** The frames channel holds that are not played yet, masked by mask. */
	int getAvailable(int mask, int channel);

	/** Stops channel and drops what it holds, with its play position set to position. */
	void stop2(int position, int channel);

	/** Stops channel and frees its buffer, unless keep is set. */
	void release(int channel, boolean keep);
}
