/**
 * A sound as 8-bit signed samples at a rate, with a loop range in samples (start to end); looped
 * marks a sound that repeats that range.
 */
final class RawSound {
	int sampleRate;
	byte[] samples;
	int start;
	int end;
	/**
	 * Only the five-argument constructor sets this; otherwise it stays false.
	 */
	boolean looped;

	RawSound(int sampleRate, byte[] samples, int start, int end) {
		this.sampleRate = sampleRate;
		this.samples = samples;
		this.start = start;
		this.end = end;
	}

	RawSound(int sampleRate, byte[] samples, int start, int end, boolean looped) {
		this(sampleRate, samples, start, end);
		this.looped = looped;
	}

	/**
	 * This sound at the resampler's output rate: the samples filtered to the new count, the loop
	 * range moved with them and the rate scaled the same way.
	 */
	final RawSound resample(AudioResampler resampler) {
		// Changes this sound in place, and the object returned is this same one.
		samples = resampler.resample(samples, true);
		// The loop points are scaled with the samples, so they still mark the same audio.
		start = resampler.getOutputCount(28, start);
		end = resampler.getOutputCount(28, end);
		// The rate goes through getInputCount, unlike the counts above.
		sampleRate = resampler.getInputCount(sampleRate, 7);
		return this;
	}
}
