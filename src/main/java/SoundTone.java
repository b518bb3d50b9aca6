/**
 * One tone of a sound effect: a waveform whose pitch and volume follow envelopes, with optional
 * vibrato and tremolo, up to ten harmonics, an echo and a filter. It starts offset milliseconds
 * into the effect and lasts duration milliseconds; samples are 16-bit at 22050 Hz.
 */
final class SoundTone {
	private static final int[] SINE = new int[32768];
	private static final int[] NOISE = new int[32768];

	int offset;
	int duration;
	// The pitch envelope's mode is the waveform (1 square, 2 sine, 3 saw, 4 noise); its start and
	// end are frequencies in hundredths of a hertz.
	private SynthEnvelope pitch;
	// Start and end are amplitudes out of 32768.
	private SynthEnvelope volume;
	// Vibrato: the rate envelope's mode is its waveform and its range in hundredths of a hertz;
	// the depth envelope's range is in hundredths of a hertz of pitch change.
	private SynthEnvelope vibratoRate;
	private SynthEnvelope vibratoDepth;
	// Tremolo: as vibrato, with a depth out of 32768 of the amplitude.
	private SynthEnvelope tremoloRate;
	private SynthEnvelope tremoloDepth;
	private int[] harmonicVolumes = new int[10];
	private int[] harmonicCents = new int[10];
	private int[] harmonicDelays = new int[10];
	private int echoDelay;
	private int echoVolume = 100;
	private EqualizerFilter filter;
	private SynthEnvelope filterEnvelope;

	/**
	 * Reads the tone: the pitch and volume envelopes, vibrato and tremolo (each two envelopes
	 * where a nonzero byte leads), the harmonics (a volume percentage, 0 ending the list, then a
	 * signed offset in cents and a delay in milliseconds), the echo delay and volume, the
	 * duration, the offset and the filter.
	 */
	final void decode(Packet stream) {
		pitch = readEnvelope(stream);
		volume = readEnvelope(stream);
		// Peeks a byte: nonzero means vibrato follows. The step back lets the envelope read that
		// byte itself.
		if (stream.readUByte(-74) != 0) {
			stream.position--;
			vibratoRate = readEnvelope(stream);
			vibratoDepth = readEnvelope(stream);
		}
		if (stream.readUByte(-74) != 0) {
			stream.position--;
			tremoloRate = readEnvelope(stream);
			tremoloDepth = readEnvelope(stream);
		}
		// At most ten harmonics. A zero volume ends the list, which synthesize also stops at.
		for (int i = 0; i < 10; i++) {
			int harmonicVolume = stream.readUByte(-74);
			if (harmonicVolume == 0)
				break;
			harmonicVolumes[i] = harmonicVolume;
			// Signed, so a harmonic may sit below the base pitch.
			harmonicCents[i] = stream.readShort(4);
			harmonicDelays[i] = stream.readUShort((byte) -7);
		}
		echoDelay = stream.readUShort((byte) -7);
		echoVolume = stream.readUShort((byte) -7);
		duration = stream.readUShort((byte) -7);
		offset = stream.readUShort((byte) -7);
		filter = new EqualizerFilter();
		filterEnvelope = new SynthEnvelope();
		filter.decodeEnvelopes(stream, filterEnvelope);
	}

	private static final SynthEnvelope readEnvelope(Packet stream) {
		SynthEnvelope envelope = new SynthEnvelope();
		envelope.read(stream);
		return envelope;
	}

	/**
	 * The envelope's value for its next sample: its start plus its level (out of 65536) of the
	 * way to its end.
	 */
	private static final int step(SynthEnvelope envelope, int sampleCount) {
		// The product is taken as a long so it cannot overflow int. Example: start 1000, end 3000,
		// level 32768 gives 1000 + (2000 * 32768 >> 16) = 2000.
		return envelope.startTime + (int) ((long) (envelope.endTime - envelope.startTime) * envelope.nextValue(sampleCount) >> 16);
	}

	/**
	 * The waveform at phase (65536 a cycle) with the given amplitude.
	 */
	private static final int wave(int mode, int phase, int amplitude) {
		if (mode == 1)
			return (phase & 0x8000) == 0 ? amplitude : -amplitude;
		if (mode == 2)
			return SINE[phase >> 1 & 0x7fff] * amplitude >> 14;
		if (mode == 3)
			return ((phase & 0xffff) * amplitude >> 15) - amplitude;
		if (mode == 4)
			return NOISE[phase >> 1 & 0x7fff] * amplitude;
		// Any other mode is silent.
		return 0;
	}

	/**
	 * The tone's samples: sampleCount of them spread over durationMs milliseconds.
	 */
	final int[] synthesize(int sampleCount, int durationMs) {
		int[] out = new int[sampleCount];
		// Under 10 ms, or with no samples, the result is all zeros.
		if (durationMs < 10 || sampleCount <= 0)
			return out;
		SynthEnvelope[] envelopes = { pitch, volume, vibratoRate, vibratoDepth, tremoloRate, tremoloDepth };
		// Resetting makes every call replay the envelopes from their start. Vibrato and tremolo
		// may be null.
		for (int i = 0; i < envelopes.length; i++) {
			if (envelopes[i] != null)
				envelopes[i].reset();
		}
		double samplesPerMs = (double) sampleCount / durationMs;
		int[] phases = new int[10];
		int vibratoPhase = 0;
		int tremoloPhase = 0;
		for (int n = 0; n < sampleCount; n++) {
			// Frequencies become phase steps: 65536 a cycle at 22050 samples a second.
			int frequency = step(pitch, sampleCount);
			int amplitude = step(volume, sampleCount);
			if (vibratoRate != null) {
				int rate = step(vibratoRate, sampleCount);
				int depth = step(vibratoDepth, sampleCount);
				frequency += wave(vibratoRate.mode, vibratoPhase, depth);
				// The divisor is 22050 samples a second times 100. Example: rate 500 (5 Hz) steps
				// the phase 14 a sample.
				vibratoPhase += (int) ((long) rate * 65536L / 2205000L);
			}
			if (tremoloRate != null) {
				int rate = step(tremoloRate, sampleCount);
				int depth = step(tremoloDepth, sampleCount);
				// Example: depth 16384 swings the amplitude between half and one and a half times.
				amplitude = amplitude * (32768 + wave(tremoloRate.mode, tremoloPhase, depth)) >> 15;
				tremoloPhase += (int) ((long) rate * 65536L / 2205000L);
			}
			// Example: 44000 (440 Hz) steps 1307 a sample. Phases may wrap, since wave uses only
			// their low 16 bits.
			long baseStep = (long) frequency * 65536L / 2205000L;
			for (int h = 0; h < 10 && harmonicVolumes[h] != 0; h++) {
				// The delay converts from milliseconds to samples.
				int delay = (int) (harmonicDelays[h] * samplesPerMs);
				if (n < delay)
					continue;
				out[n] += wave(pitch.mode, phases[h], amplitude * harmonicVolumes[h] / 100);
				// 1200 cents double the step, one octave up.
				phases[h] += (int) (baseStep * Math.pow(2.0, harmonicCents[h] / 1200.0));
			}
		}
		if (echoDelay > 0) {
			int delay = (int) (echoDelay * samplesPerMs);
			// Runs upward in place, so echoed samples echo again.
			for (int n = delay; n < sampleCount; n++)
				out[n] += out[n - delay] * echoVolume / 100;
		}
		if (filter.bandCount[0] > 0 || filter.bandCount[1] > 0) {
			// The filter's coefficients follow its envelope, refreshed every 128 samples:
			// y[n] = gain x[n] + sum a[k] x[n-1-k] - sum b[k] y[n-1-k], in 16.16 fixed point.
			filterEnvelope.reset();
			// The copy keeps the unfiltered input, because out is overwritten as it goes.
			int[] input = (int[]) out.clone();
			int forward = 0;
			int back = 0;
			for (int n = 0; n < sampleCount; n++) {
				if ((n & 127) == 0) {
					// The envelope advances one step per 128 samples.
					float t = filterEnvelope.nextValue(sampleCount >> 7) / 65536.0F;
					forward = filter.computeCoefficients(0, t);
					back = filter.computeCoefficients(1, t);
				}
				// Coefficients come from static fields, set by the latest computeCoefficients
				// call.
				long sum = (long) input[n] * EqualizerFilter.fixedGain;
				// Taps before sample 0 count as silence.
				for (int k = 0; k < forward && n - 1 - k >= 0; k++)
					sum += (long) input[n - 1 - k] * EqualizerFilter.coefficients[0][k];
				for (int k = 0; k < back && n - 1 - k >= 0; k++)
					sum -= (long) out[n - 1 - k] * EqualizerFilter.coefficients[1][k];
				out[n] = (int) (sum >> 16);
			}
		}
		// Clamps to the 16-bit sample range.
		for (int n = 0; n < sampleCount; n++) {
			if (out[n] < -32768)
				out[n] = -32768;
			if (out[n] > 32767)
				out[n] = 32767;
		}
		return out;
	}

	static {
		// Seed 0 makes the noise table the same on every run.
		java.util.Random random = new java.util.Random(0L);
		for (int i = 0; i < 32768; i++) {
			// One cycle spans the 32768 entries, with a peak of 16384.
			SINE[i] = (int) (Math.sin(i * Math.PI / 16384.0) * 16384.0);
			// nextInt() & 2 is 0 or 2, so each entry is -1 or 1.
			NOISE[i] = (random.nextInt() & 2) - 1;
		}
	}
}
