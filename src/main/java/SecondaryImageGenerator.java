/**
 * Generates the same fixed-parameter noise as the double-byte generator, writing two identical
 * bytes per point into sampleBytes. It also holds static helpers: a run filler for byte arrays, a
 * command-queue update, a low-byte mask, and routines that null shared tables and resources.
 */
final class SecondaryImageGenerator extends PersistenceNoiseGenerator {
	private byte[] sampleBytes;
	static int clearCount;
	static RtTerrain[] terrains_for_hl;
	static int writeCount2;
	static float unusedFloat;
	static int levelCount = 100;
	static int[] levelTable = new int[14];
	static int fillCount;
	static int stateCount;
	static int maskCount;
	static short[][] shortTable;
	static int sampleCount;
	static int[] scratchInts = new int[32];
	static int runEnergy = 0;

	public static void clearStatics3(int check) {
		levelTable = null;
		terrains_for_hl = null;

		if (check != 14) {
			clearStatics3(-106);
		}

		scratchInts = null;
		shortTable = null;
	}

	public SecondaryImageGenerator() {
		super(12, 5, 16, 2, 2, 0.45F);
	}

	static final void clearImageAndFont(int check) {
		ResizeHelper.image = null;
		clearCount++;

		if (check == 0) {
			FontSlot.font = null;
		}
	}

	final byte[] generateBytes(byte check, int width, int height, int depth) {
		if (check != -53) {
			clearImageAndFont(65);
		}

		this.sampleBytes = new byte[depth * (width * height) * 2];
		sampleCount++;
		// The expected check of -53 is 0xffffffcb, and XOR with 0xffffff34 gives 255. That is the
		// value generateNoise needs to skip reshuffling.
		this.generateNoise(depth, check ^ 0xffffff34, height, width);
		return this.sampleBytes;
	}

	/**
	 * Always creates a command for id. Only mode 2 activates it and stores value in param0.
	 */
	static final void updateActionState(int value, int mode, int id) {
		stateCount++;
		CommandNode node = CommandQueue.createCommand(14, id, 1403048928);

		if (mode == 2) {
			node.activate(true);
			node.param0 = value;
		}
	}

	/**
	 * Writes 1 into buffer from offset + start up to offset + end - 1. The incoming count is
	 * ignored. An empty or reversed range writes nothing.
	 */
	static final void fillOnes(byte[] buffer, int offset, boolean keep, int start, int end, int count) {
		fillCount++;

		if (start < end) {
			offset += start;

			if (!keep) {
				scratchInts = null;
			}

			// Handles four bytes per pass, then the remainder. For example, start 0 and end 10
			// gives two blocks of four plus two single bytes.
			count = -start + end >> 2;

			while (--count >= 0) {
				buffer[offset++] = 1;
				buffer[offset++] = 1;
				buffer[offset++] = 1;
				buffer[offset++] = 1;
			}

			count = -start + end & 3;

			while (--count >= 0) {
				buffer[offset++] = 1;
			}

		}
	}

	@Override
	final void writeSample(int index, boolean enabled, byte value) {
		if (!enabled) {
			this.writeSample(44, true, (byte) 25);
		}

		writeCount2++;
		int position = index * 2;
		// Maps the sample into 127..254, the same way as the double-byte generator.
		value = (byte) (127 + ((value & 255) >> 1));
		this.sampleBytes[position++] = value;
		this.sampleBytes[position] = value;
	}

	static final int toUnsignedByte(int value, int check) {
		maskCount++;

		if (check > -102) {
			updateActionState(-5, -16, -53);
		}

		// Keeps the low eight bits, so -1 becomes 255.
		return value & 255;
	}
}
