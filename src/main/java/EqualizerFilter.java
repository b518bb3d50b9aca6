/**
 * Decodes up to four filter bands per channel for two channels from a Packet, each band with a
 * start and an end frequency and amplitude, plus a start and an end gain. At an interpolation
 * point t it turns them into 16.16 fixed-point coefficients. decodeEnvelopes fills the
 * per-instance tables first, and computeCoefficients then writes into static arrays that every
 * instance shares.
 */
final class EqualizerFilter {

	private int[][][] freqParams;

	int[] bandCount;

	private int[] gainRange;

	static int[][] coefficients;

	private static float gain;

	private static float[][] gain2;

	private int[][][] ampParams;

	static int fixedGain;

	/**
	 * Blends linearly from the start value at t=0 to the end value at t=1 and scales by 100/65536
	 * to decibels; a raw 13107 gives about 20 dB and returns 1 - 0.1 = 0.9.
	 */
	private final float computeAmplitude(int channel, int band, float t) {
		float amplitude = ampParams[channel][0][band] + t * (ampParams[channel][1][band] - ampParams[channel][0][band]);
		amplitude *= 0.0015258789F;
		return 1.0F - (float) Math.pow(10.0, (-amplitude / 20.0F));
	}

	final void decodeEnvelopes(Packet packet, SynthEnvelope envelope) {
		// The high nibble counts channel 0's bands and the low nibble channel 1's; a zero byte
		// leaves only a zero gain range.
		int counts = packet.readUByte(-114);
		bandCount[0] = counts >> 4;
		bandCount[1] = counts & 0xf;
		if (counts != 0) {
			gainRange[0] = packet.readUShort((byte) -39);
			gainRange[1] = packet.readUShort((byte) -22);
			int changedMask = packet.readUByte(77);
			for (int channel = 0; channel < 2; channel++) {
				for (int band = 0; band < bandCount[channel]; band++) {
					freqParams[channel][0][band] = packet.readUShort((byte) -23);
					ampParams[channel][0][band] = packet.readUShort((byte) -52);
				}
			}
			for (int channel = 0; channel < 2; channel++) {
				for (int band = 0; band < bandCount[channel]; band++) {
					// Bit channel*4+band marks a changing band: mask 0x12 selects band 1 of
					// channel 0 and band 0 of channel 1, and the other bands reuse their start
					// values.
					if ((changedMask & 1 << channel * 4 << band) != 0) {
						freqParams[channel][1][band] = packet.readUShort((byte) -91);
						ampParams[channel][1][band] = packet.readUShort((byte) -64);
					} else {
						freqParams[channel][1][band] = freqParams[channel][0][band];
						ampParams[channel][1][band] = ampParams[channel][0][band];
					}
				}
			}
			if (changedMask != 0 || gainRange[1] != gainRange[0]) envelope.readPoints(packet);
		} else gainRange[1] = gainRange[0] = 0;
	}

	private final float computeFrequency(int channel, int band, float t) {
		float octaves = freqParams[channel][0][band] + t * (freqParams[channel][1][band] - freqParams[channel][0][band]);
		// Scaling by 1/8192 makes 8192 one octave; toAngularFrequency turns that into 32.703197 Hz
		// times 2^octaves, multiplied by pi/11025.
		octaves *= (float) 1.2207031E-4;
		return toAngularFrequency(octaves);
	}

	private static final float toAngularFrequency(float octaves) {
		float hertz = (float) 32.703197 * (float) Math.pow(2.0, octaves);
		return hertz * (float) Math.PI / (float) 11025.0;
	}

	public static void clearCoefficients() {
		gain2 = null;
		coefficients = null;
	}

	/**
	 * Channel 0 also sets gain to 0.1^(dB/20), where dB is the interpolated gain scaled by
	 * 200/65536, and folds that gain into its own coefficients. The result is the product of 1 +
	 * linear*x + squared*x^2 over all bands, stored without its leading 1. The return value is the
	 * number of coefficients written, zero when the channel has no bands.
	 */
	final int computeCoefficients(int channel, float t) {
		if (channel == 0) {
			float gainDb = gainRange[0] + (gainRange[1] - gainRange[0]) * t;
			gainDb *= (float) 0.0030517578;
			gain = (float) Math.pow(0.1, gainDb / 20.0F);
			fixedGain = (int) (gain * 65536.0F);
		}
		if (bandCount[channel] == 0) return 0;
		float amplitude = computeAmplitude(channel, 0, t);
		gain2[channel][0] = -2.0F * amplitude * (float) Math.cos(computeFrequency(channel, 0, t));
		gain2[channel][1] = amplitude * amplitude;
		// multiply in one second-order section per further band
		for (int band = 1; band < bandCount[channel]; band++) {
			amplitude = computeAmplitude(channel, band, t);
			float linear = -2.0F * amplitude * (float) Math.cos(computeFrequency(channel, band, t));
			float squared = amplitude * amplitude;
			gain2[channel][band * 2 + 1] = gain2[channel][band * 2 - 1] * squared;
			gain2[channel][band * 2] = gain2[channel][band * 2 - 1] * linear + gain2[channel][band * 2 - 2] * squared;
			// Runs downward so each step still reads the previous product's lower terms before
			// they are overwritten.
			for (int index = band * 2 - 1; index >= 2; index--)
				gain2[channel][index] += gain2[channel][index - 1] * linear + gain2[channel][index - 2] * squared;
			gain2[channel][1] += gain2[channel][0] * linear + squared;
			gain2[channel][0] += linear;
		}
		if (channel == 0) for (int index = 0; index < bandCount[0] * 2; index++) gain2[0][index] *= gain;
		for (int index = 0; index < bandCount[channel] * 2; index++) coefficients[channel][index] = (int) (gain2[channel][index] * 65536.0F);
		return bandCount[channel] * 2;
	}

	public EqualizerFilter() {
		bandCount = new int[2];
		freqParams = new int[2][2][4];
		gainRange = new int[2];
		ampParams = new int[2][2][4];
	}

	static {
		coefficients = new int[2][8];
		gain2 = new float[2][8];
	}
}
