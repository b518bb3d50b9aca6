/**
 * Produces a stream of 32-bit words from a seed, keeping a 256-word memory table and a 256-word
 * batch of outputs. The constructor copies the seed into results and calls initialize. initialize
 * mixes eight accumulators, folds in the seed and then memory itself, and runs generate once to
 * fill the first batch. generate rewrites each memory word and all 256 outputs, carrying mixA,
 * resultB and counterC between batches. nextValue and peekValue read the batch through resultCount
 * and call generate when it is used up.
 */
final class IsaacRandom {

	private int[] memory;
	private int counterC;
	private int mixA;
	private int resultB;
	private int resultCount;
	private int[] results;
	static int mixCount = 0;
	static int generateCount = 0;
	static int initCount = 0;
	static int spareCount = 0;
	static int resetCount = 0;
	static int[] bitMasks = new int[]{1, 2, 4, 8};
	static Releasable releasable = null;

	private final void generate(byte check) {
		if (check != 115) {
			memory = null;
		}
		++generateCount;
		counterC += 1;
		resultB += counterC;

		// The shift on mixA cycles with the low two bits of i: left 13 for 0, right 6 for 1, left
		// 2 for 2, right 16 for 3.
		for (int i = 0; i < 256; ++i) {
			int previous = memory[i];
			int next;
			if ((i & 2) != 0) {
				if ((i & 1) != 0) {
					mixA ^= mixA >>> 16;
				} else {
					mixA ^= mixA << 2;
				}
			} else if ((i & 1) == 0) {
				mixA ^= mixA << 13;
			} else {
				mixA ^= mixA >>> 6;
			}

			// Since + binds tighter than &, this reads memory[(128 + i) & 255], the word half the
			// table away; for i = 200 that is memory[72].
			mixA += memory[128 + i & 255];
			memory[i] = next = resultB + (mixA + memory[BitMaskUtil.and(1020, previous) >> 2]);
			results[i] = resultB = memory[BitMaskUtil.and(next >> 8 >> 2, 255)] + previous;
		}

	}

	private final void initialize(int check) {
		++mixCount;
		// golden ratio
		int s7 = -1640531527;
		int s6 = -1640531527;
		int s5 = -1640531527;
		int s4 = -1640531527;
		int s3 = -1640531527;
		int s2 = -1640531527;
		int s1 = -1640531527;
		int s0 = -1640531527;

		int i;
		for (i = 0; i < 4; ++i) {
			s0 ^= s1 << 11;
			s3 += s0;
			s1 += s2;
			s1 ^= s2 >>> 2;
			s4 += s1;
			s2 += s3;
			s2 ^= s3 << 8;
			s5 += s2;
			s3 += s4;
			s3 ^= s4 >>> 16;
			s6 += s3;
			s4 += s5;
			s4 ^= s5 << 10;
			s7 += s4;
			s5 += s6;
			s5 ^= s6 >>> 4;
			s0 += s5;
			s6 += s7;
			s6 ^= s7 << 8;
			s1 += s6;
			s7 += s0;
			s7 ^= s0 >>> 9;
			s2 += s7;
			s0 += s1;
		}

		for (i = 0; i < 256; i += 8) {
			s4 += results[i + 4];
			s1 += results[i + 1];
			s0 += results[i];
			s3 += results[i + 3];
			s7 += results[i + 7];
			s2 += results[i + 2];
			s6 += results[i + 6];
			s5 += results[i + 5];
			s0 ^= s1 << 11;
			s3 += s0;
			s1 += s2;
			s1 ^= s2 >>> 2;
			s4 += s1;
			s2 += s3;
			s2 ^= s3 << 8;
			s5 += s2;
			s3 += s4;
			s3 ^= s4 >>> 16;
			s6 += s3;
			s4 += s5;
			s4 ^= s5 << 10;
			s7 += s4;
			s5 += s6;
			s5 ^= s6 >>> 4;
			s0 += s5;
			s6 += s7;
			s6 ^= s7 << 8;
			s1 += s6;
			s7 += s0;
			s7 ^= s0 >>> 9;
			s2 += s7;
			s0 += s1;
			memory[i] = s0;
			memory[i + 1] = s1;
			memory[i + 2] = s2;
			memory[i + 3] = s3;
			memory[i + 4] = s4;
			memory[i + 5] = s5;
			memory[i + 6] = s6;
			memory[i + 7] = s7;
		}

		// This pass adds the words the first pass wrote, so each memory word ends up depending on
		// the whole seed and not just its own eight-word block.
		for (i = 0; i < 256; i += 8) {
			s6 += memory[i + 6];
			s5 += memory[i + 5];
			s1 += memory[i + 1];
			s7 += memory[i + 7];
			s3 += memory[i + 3];
			s4 += memory[i + 4];
			s0 += memory[i + 0];
			s2 += memory[i + 2];
			s0 ^= s1 << 11;
			s3 += s0;
			s1 += s2;
			s1 ^= s2 >>> 2;
			s4 += s1;
			s2 += s3;
			s2 ^= s3 << 8;
			s5 += s2;
			s3 += s4;
			s3 ^= s4 >>> 16;
			s6 += s3;
			s4 += s5;
			s4 ^= s5 << 10;
			s7 += s4;
			s5 += s6;
			s5 ^= s6 >>> 4;
			s0 += s5;
			s6 += s7;
			s6 ^= s7 << 8;
			s1 += s6;
			s7 += s0;
			s7 ^= s0 >>> 9;
			s2 += s7;
			s0 += s1;
			memory[i + 0] = s0;
			memory[i + 1] = s1;
			memory[i + 2] = s2;
			memory[i + 3] = s3;
			memory[i + 4] = s4;
			memory[i + 5] = s5;
			memory[i + 6] = s6;
			memory[i + 7] = s7;
		}

		this.generate((byte)115);
		this.resultCount = 256;
		if (check != -270160725) {
			this.resultB = 41;
		}

	}

	/**
	 * Hands out the current batch from its last word down, generating the next batch once it is
	 * used up.
	 */
	final int nextValue(boolean flag) {
		// The test sees the count before the decrement, so at 0 it has become -1; after the refill
		// it is set to 255, the last word of the new batch.
		if (resultCount-- == 0) {
			generate((byte)115);
			resultCount = 255;
		}
		return results[resultCount];
	}

	/**
	 * The word that nextValue hands out next, without taking it.
	 */
	final int peekValue(boolean flag) {
		if (resultCount == 0) {
			generate((byte)115);
			// Setting 256 rather than 255 lets the next nextValue call decrement to 255 and return
			// the very word peeked here.
			resultCount = 256;
		}
		return results[resultCount - 1];
	}

	private IsaacRandom() {
	}

	public static void resetStatics(byte check) {
		releasable = null;
		if (check <= 4) {
			resetStatics((byte)102);
		}
		bitMasks = null;

	}

	IsaacRandom(int[] seed) {
		this.results = new int[256];
		this.memory = new int[256];

		// A seed longer than 256 words overruns results and throws; a shorter one leaves the
		// remaining words zero.
		for (int i = 0; seed.length > i; ++i) {
			this.results[i] = seed[i];
		}

		this.initialize(-270160725);
	}
}
