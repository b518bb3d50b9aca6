/**
 * Noise generator for the first shared image: one byte (0 to 255) per sample, the octaves
 * weighted by halves.
 */
final class PrimaryImageGenerator extends NoiseGenerator {
	private byte[] output;
	private int position;
	private int sum;

	PrimaryImageGenerator() {
		super(0, 4, 4, 4, 4);
	}

	final byte[] generate(int width, int height, byte check, int depth) {
		// One byte per sample of every layer, so 128 by 128 at depth 1 is 16384 bytes.
		output = new byte[width * height * depth];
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
		// Octave n counts 1/2^n of its value, so each octave weighs half the one before.
		sum += value >> octave;
	}

	@Override
	final void finishRow(byte check) {
		// The sign goes first, so a sum of -4096 gives 256, capped to 255, the same as +4096.
		int value = Math.abs(sum) >> 4;
		output[position++] = (byte) (value > 255 ? 255 : value);
		// Reset so that the next byte starts from zero.
		sum = 0;
	}
}
