/**
 * Noise generator for the second shared image: two bytes per sample (the value, then its
 * complement), the octaves weighted by halves.
 */
final class SecondaryImageGenerator extends NoiseGenerator {
	private byte[] output;
	private int position;
	private int sum;

	SecondaryImageGenerator() {
		super(12, 5, 16, 2, 2);
	}

	final byte[] generateBytes(byte check, int width, int height, int depth) {
		output = new byte[2 * width * height * depth];
		generateNoise(depth, 255, height, width);
		return output;
	}

	@Override
	final void startGeneration(byte check) {
		position = 0;
		sum = 0;
	}

	@Override
	final void accumulateSample(int value, int check, int octave) {
		sum += value >> octave;
	}

	@Override
	final void finishRow(byte check) {
		int value = Math.abs(sum) >> 4;
		if (value > 255)
			value = 255;
		output[position++] = (byte) value;
		output[position++] = (byte) (255 - value);
		sum = 0;
	}
}
