/**
 * Builds a byte buffer of tiling gradient noise with two identical bytes per sample point.
 * generateBytes allocates outputBytes at 2 × width × height × depth and runs the inherited
 * generateNoise with x = width, y = height and z = depth. That call ends each point through
 * finishRow, which calls writeSample here. The constructor fixes seed 12, five octaves, periods
 * 16, 2 and 2, and persistence 0.45.
 */
final class DoubleByteNoiseGenerator extends PersistenceNoiseGenerator {
	private byte[] outputBytes;
	static int writeCount3;
	static int unusedCount2 = 0;
	static CameraX[] cameras;
	static Sprite sprite;
	static int generateCallCount2;
	static int linkCallCount;

	public static void clearStatics(byte check) {
		sprite = null;

		if (check != 126) {
			unusedCount2 = 19;
		}

		cameras = null;
	}

	static final void linkAfter(int check, LinkedNode node, LinkedNode target) {
		linkCallCount++;

		if (node.previous != null) {
			node.unlink((byte) -119);
		}

		node.next = target.next;
		node.previous = target;
		node.previous.next = node;
		node.next.previous = node;

		if (check != 5) {
			sprite = null;
		}
	}

	final byte[] generateBytes(byte check, int width, int height, int depth) {
		generateCallCount2++;

		if (check != -53) {
			this.generateBytes((byte) -45, -42, -41, -30);
		}

		// The buffer must exist before generateNoise starts, because writeSample fills it. Each
		// call replaces the previous buffer.
		this.outputBytes = new byte[2 * (height * depth * width)];
		this.generateNoise(depth, 255, height, width);
		return this.outputBytes;
	}

	public DoubleByteNoiseGenerator() {
		super(12, 5, 16, 2, 2, 0.45F);
	}

	@Override
	final void writeSample(int index, boolean enabled, byte value) {
		writeCount3++;

		if (enabled) {
			int position = index * 2;
			// (value & 255) >> 1 falls in 0..127, so the stored byte is 127..254. For example,
			// input 0xFF gives 127 + 127 = 254.
			value = (byte) (127 + ((value & 255) >> 1));
			this.outputBytes[position++] = value;
			this.outputBytes[position] = value;
		}
	}
}
