/**
 * Turns the octave sums from NoiseGenerator into one byte per point. Each octave value is weighted
 * by persistence^octave in 12-bit fixed point and added to accumulator. finishRow takes the
 * absolute value, caps it at 4095, passes the top eight bits to writeSample with the next index
 * and resets the sum. startGeneration resets both the index and the sum before a run.
 */
class PersistenceNoiseGenerator extends NoiseGenerator {
	private byte[] outputBytes;
	private int outputIndex;
	private int accumulator;
	/**
	 * Field initializers run after super(), so octaves already holds the constructor's value when
	 * this array is sized.
	 */
	private int[] weights = new int[octaves];
	static ParameterHelper parameterHelper;
	static int writeCount;
	static int startCallCount;
	static int scaleCallCount;
	static int finishCallCount;
	static int unusedCount;
	static int counter;
	static IncomingPacket samplePacket;
	static int accumulateCount;

	@Override
	final void accumulateSample(int value, int check, int octave) {
		if (check != 630249516) {
			getScaleShift(72);
		}

		this.accumulator += value * this.weights[octave] >> 12;
		accumulateCount++;
	}

	/**
	 * Maps lodScale 3, 4 and 6 to 37, 50 and 75. Other scales give 92, except when check is 37:
	 * then 8 gives 100 and anything else gives 200.
	 */
	static final int getScaleShift(int check) {
		scaleCallCount++;

		if (ClipBounds.lodScale == 3.0F) {
			return 37;
		} else if (ClipBounds.lodScale == 4.0F) {
			return 50;
		} else if (ClipBounds.lodScale == 6.0F) {
			return 75;
		} else if (check != 37) {
			return 92;
		} else {
			return ClipBounds.lodScale == 8.0F ? 100 : 200;
		}
	}

	@Override
	final void finishRow(byte check) {
		finishCallCount++;
		// For example, a sum of -5000 becomes 5000 and is capped at 4095. 4095 >> 4 = 255, which
		// turns into byte -1, so writers mask it back with & 255.
		this.accumulator = Math.abs(this.accumulator);

		if (this.accumulator >= 4096) {
			this.accumulator = 4095;
		}

		this.writeSample(this.outputIndex++, true, (byte) (this.accumulator >> 4));

		if (check != -29) {
			unusedCount = -30;
		}

		this.accumulator = 0;
	}

	@Override
	final void startGeneration(byte check) {
		startCallCount++;
		this.outputIndex = 0;
		int i = 71 % ((-14 - check) / 59);
		this.accumulator = 0;
	}

	PersistenceNoiseGenerator(int seed, int octaves, int periodX, int periodZ, int periodY, float persistence) {
		super(seed, octaves, periodX, periodZ, periodY);

		for (int i = 0; i < this.octaves; i++) {
			// Persistence 0.45 gives the weights 4096, 1843, 829, 373 and 167 for five octaves.
			this.weights[i] = (short) ((int) (4096.0D * Math.pow(persistence, (double) i)));
		}
	}

	public static void clearStatics(int check) {
		int i = 118 % ((38 - check) / 56);
		samplePacket = null;
		parameterHelper = null;
	}

	void writeSample(int index, boolean enabled, byte value) {
		this.outputBytes[this.outputIndex++] = (byte) (127 + BitMath.bitAnd(127, value >> 1));

		writeCount++;

		if (!enabled) {
			this.finishRow((byte) 16);
		}
	}

	static {
		samplePacket = new IncomingPacket(94, 2);
		parameterHelper = new ParameterHelper();
	}
}
