/**
 * Plays a RawSound into the mix: at a rate (the step through the samples, 65536 a sample per
 * output frame), a volume out of 256 and a pan from 0 (left) to 16384 (right), looping its loop
 * range a number of times (-1: without end). The volume can ramp to a new value, and a fade-out
 * ramps it to 0 and ends the stream.
 */
final class SampleStream extends AudioStream {
	private RawSound sound;
	private int rate;
	private int volume;
	private int pan;
	private int position;
	private int fraction;
	private int loopCount;
	private int rampFrom;
	private int rampLength;
	private int rampDone;
	private boolean fading;
	private boolean finished;

	static final SampleStream create(RawSound sound, int rate, int volume, int pan) {
		SampleStream stream = new SampleStream();
		stream.sound = sound;
		stream.rate = rate;
		stream.volume = volume;
		stream.pan = pan;
		// A sound with no samples is finished from the start, so play never reads an empty array.
		stream.finished = sound.samples.length == 0;
		return stream;
	}

	final int getRate() {
		return rate;
	}

	final void setRate(int rate) {
		this.rate = rate;
	}

	@Override
	final int getVolume() {
		return volume;
	}

	final int getPan() {
		return pan;
	}

	final void setLoopCount(int count) {
		loopCount = count;
	}

	/**
	 * Moves the volume from where it stands now to volume over length frames.
	 */
	final void setVolumeRamp(int length, int volume) {
		// The ramp starts from the volume heard now, so a ramp begun mid-ramp does not jump.
		rampFrom = currentVolume();
		this.volume = volume;
		rampLength = length;
		rampDone = 0;
	}

	/**
	 * Ramps the volume to 0 over length frames; the stream then ends.
	 */
	final void fadeOut(int length) {
		// A fade of 0 or fewer frames ends the stream at once.
		if (length <= 0) {
			finished = true;
			return;
		}
		setVolumeRamp(length, 0);
		fading = true;
	}

	/**
	 * True once the stream has ended: its samples ran out without a loop left, or a fade-out
	 * reached silence.
	 */
	final boolean isFinished() {
		return finished;
	}

	private final int currentVolume() {
		if (rampDone >= rampLength)
			return volume;
		// rampLength is above 0 here. Going from 256 to 0 over 100 frames, after 25 frames this
		// gives 256 - 256 * 25 / 100 = 192.
		return rampFrom + (volume - rampFrom) * rampDone / rampLength;
	}

	@Override
	final AudioStream peekNextSource() {
		return null;
	}

	@Override
	final AudioStream pollNextSource() {
		return null;
	}

	@Override
	final int getPosition() {
		return 1;
	}

	@Override
	final void generateSamples(int[] buffer, int offset, int length) {
		play(buffer, offset, length);
	}

	@Override
	final void skipSamples(int length) {
		play(null, 0, length);
	}

	/**
	 * Steps through length frames, adding them into buffer when there is one. A sample is scaled
	 * so that full volume puts an 8-bit sample in bits 8 to 23 of the 24-bit mix.
	 */
	private final void play(int[] buffer, int offset, int length) {
		byte[] samples = sound.samples;
		boolean stereo = StereoConfig.stereo;
		for (int i = 0; i < length && !finished; i++) {
			int level = currentVolume();
			// A fading stream ends on the first frame after its ramp completes, so that silent
			// frame is not mixed.
			if (rampDone < rampLength) {
				rampDone++;
			} else if (fading) {
				finished = true;
				break;
			}
			if (buffer != null) {
				int sample = samples[position] << 8;
				if (stereo) {
					// Stereo frames are interleaved: output frame offset + i fills entries
					// 2(offset + i) and the one after.
					int frame = offset + i << 1;
					// Pan 8192 gives each side level. Pan 0 gives the left twice level and the
					// right nothing.
					buffer[frame] += sample * (level * (16384 - pan) >> 13);
					buffer[frame + 1] += sample * (level * pan >> 13);
				} else {
					buffer[offset + i] += sample * level;
				}
			}
			// Position is 16.16 fixed point: rate 65536 moves one sample per frame, 32768 half a
			// sample.
			fraction += rate;
			position += fraction >>> 16;
			fraction &= 0xffff;
			// The stream loops only with loops left and a non-empty loop range. A count of -1
			// never runs down.
			if (loopCount != 0 && sound.start < sound.end && position >= sound.end) {
				position -= sound.end - sound.start;
				if (loopCount > 0)
					loopCount--;
			}
			// This is checked after the loop jump, so running past the last sample always ends the
			// stream.
			if (position >= samples.length)
				finished = true;
		}
	}

	/**
	 * Plays sound centred at rate percent of its own speed (100 as recorded) and volume.
	 */
	static final SampleStream create(RawSound sound, int rate, int volume) {
		// Rate 50 gives 32768, half speed. Pan 8192 is the centre.
		return create(sound, 65536 * rate / 100, volume, 8192);
	}

	/**
	 * Sets the volume at once.
	 */
	final void setVolume(int volume) {
		// With a zero-length ramp, currentVolume returns the new volume on the next frame.
		setVolumeRamp(0, volume);
	}
}
