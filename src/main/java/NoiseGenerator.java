/*
 * Generates 3D gradient noise that tiles over configurable periods. The constructor builds
 * per-octave frequencies of 1, 2, 4 and so on, and a permutation table shuffled from the seed.
 * generateNoise calls startGeneration once, then visits every point in y, z, x order. At each
 * point it sums one trilinear gradient sample per octave through accumulateSample and then calls
 * finishRow, so subclasses receive points in the order (y × zCount + z) × xCount + x. A separate
 * static helper gives 2D cosine-smoothed value noise.
 */
import java.util.Random;

abstract class NoiseGenerator {
	private short[] amplitudes;
	private short[] permutation;
	static int generateCallCount;
	static float unusedFloat;
	int octaves = 4;
	private int periodX;
	private int periodY = 4;
	private int periodZ;
	static int generatorCount;
	static OutgoingPacket outgoingPacket = new OutgoingPacket(19, 2);
	private int seed = 0;
	static int initCallCount;
	static IncomingPacket incomingPacket = null;
	static int shuffleCallCount;

	public static void clearPackets(byte check) {
		outgoingPacket = null;
		int i = -34 / ((-49 - check) / 36);
		incomingPacket = null;
	}

	final void generateNoise(int zCount, int check, int yCount, int xCount) {
		generateCallCount++;

		if (check != 255) {
			this.shufflePermutation((byte) 14);
		}

		// sample positions are 12-bit fixed point
		int[] xOffset = new int[xCount];
		int[] zOffset = new int[zCount];
		int[] yOffset = new int[yCount];

		for (int xIndex = 0; xCount > xIndex; xIndex++) {
			// Each offset is a fraction of the unit cell in 12-bit fixed point. For example,
			// xCount 4 gives 0, 1024, 2048 and 3072.
			xOffset[xIndex] = xIndex * 4096 / xCount;
		}

		for (int zIndex = 0; zIndex < zCount; zIndex++) {
			zOffset[zIndex] = zIndex * 4096 / zCount;
		}

		for (int yIndex = 0; yCount > yIndex; yIndex++) {
			yOffset[yIndex] = yIndex * 4096 / yCount;
		}

		// Lets the subclass reset its output position and running sum before the first point.
		this.startGeneration((byte) 62);

		for (int yIndex = 0; yCount > yIndex; yIndex++) {
			for (int zIndex = 0; zIndex < zCount; zIndex++) {
				for (int xIndex = 0; xIndex < xCount; xIndex++) {
					for (int octave = 0; octave < this.octaves; octave++) {
						// amplitudes[octave] << 12 scaled by >> 12 simply multiplies by the octave
						// frequency. Multiplying by the period then gives the lattice position:
						// the integer part is the cell, and the low 12 bits are the fraction
						// within it. For example, periodX 16 at octave 1 with offset 3072 gives
						// 6144 × 16 = 98304, which is cell 24 with fraction 0 and an xLimit of 32.
						int frequency = this.amplitudes[octave] << 12;
						int x = xOffset[xIndex] * frequency >> 12;
						int y = yOffset[yIndex] * frequency >> 12;
						int xLimit = this.periodX * frequency >> 12;
						int yLimit = this.periodY * frequency >> 12;
						int zLimit = this.periodZ * frequency >> 12;
						int z = zOffset[zIndex] * frequency >> 12;
						x *= this.periodX;
						z *= this.periodZ;
						y *= this.periodY;
						int x0 = x >> 12;
						int x1 = x0 + 1;
						// Lower corners are masked to 0..255 so they can index the permutation
						// table.
						x0 &= 0xff;
						int z0 = z >> 12;
						int z1 = z0 + 1;
						int y0 = y >> 12;
						z0 &= 0xff;
						int y1 = y0 + 1;
						y0 &= 0xff;

						// the upper lattice corner wraps around at the tiling period
						if (x1 >= xLimit) {
							x1 = 0;
						} else {
							x1 &= 0xff;
						}

						y &= 0xfff;

						if (y1 < yLimit) {
							y1 &= 0xff;
						} else {
							y1 = 0;
						}

						if (z1 < zLimit) {
							z1 &= 0xff;
						} else {
							z1 = 0;
						}

						x &= 0xfff;
						z &= 0xfff;
						// The fade tables are indexed by the 12-bit fraction, 0..4095.
						int fadeZ = NoiseFadeTable.curve[z];
						int fadeX = NoiseFadeTable.curve[x];
						// Each hash adds two table entries of at most 255, so every index stays
						// below the 512-entry table size.
						int hashY0 = this.permutation[y0];
						int xBack = x - 4096;
						int fadeY = NoiseFadeTable.curve[y];
						int yBack = y - 4096;
						int zBack = z - 4096;
						int hashY1 = this.permutation[y1];
						int hashY0Z0 = this.permutation[hashY0 + z0];
						int hashY0Z1 = this.permutation[z1 + hashY0];
						int hashY1Z0 = this.permutation[z0 + hashY1];
						int hashY1Z1 = this.permutation[hashY1 + z1];
						// Blends along x on the four cell edges, then along z for each y face,
						// then along y. Far corners use the fraction minus 4096 as their offset.
						int low = GradientNoise.gradient(false, y, x, z, this.permutation[hashY0Z0 + x0]);
						int high = GradientNoise.gradient(false, y, xBack, z, this.permutation[x1 + hashY0Z0]);
						int edgeA = ((high - low) * fadeX >> 12) + low;
						low = GradientNoise.gradient(false, y, x, zBack, this.permutation[hashY0Z1 + x0]);
						high = GradientNoise.gradient(false, y, xBack, zBack, this.permutation[hashY0Z1 + x1]);
						int edgeB = low + ((high - low) * fadeX >> 12);
						low = GradientNoise.gradient(false, yBack, x, z, this.permutation[hashY1Z0 + x0]);
						int faceY0 = ((edgeB - edgeA) * fadeZ >> 12) + edgeA;
						high = GradientNoise.gradient(false, yBack, xBack, z, this.permutation[x1 + hashY1Z0]);
						edgeA = low + ((high - low) * fadeX >> 12);
						low = GradientNoise.gradient(false, yBack, x, zBack, this.permutation[hashY1Z1 + x0]);
						high = GradientNoise.gradient(false, yBack, xBack, zBack, this.permutation[x1 + hashY1Z1]);
						edgeB = low + (fadeX * (high - low) >> 12);
						int faceY1 = ((edgeB - edgeA) * fadeZ >> 12) + edgeA;
						// The blended value for this octave goes to the subclass, which weights it
						// by octave.
						this.accumulateSample(faceY0 + ((faceY1 - faceY0) * fadeY >> 12), 630249516, octave);
					}

					// Runs once per sample point, after all octaves have been added.
					this.finishRow((byte) -29);
				}
			}
		}
	}

	abstract void startGeneration(byte check);

	abstract void accumulateSample(int value, int check, int octave);

	private final void initAmplitudes(byte check) {
		this.amplitudes = new short[this.octaves];
		initCallCount++;

		if (check > -112) {
			incomingPacket = null;
		}

		for (int i = 0; this.octaves > i; i++) {
			// Frequencies double per octave; five octaves give 1, 2, 4, 8 and 16.
			this.amplitudes[i] = (short) ((int) Math.pow(2.0, i));
		}
	}

	abstract void finishRow(byte check);

	private final void shufflePermutation(byte check) {
		if (check != -58) {
			this.periodZ = -105;
		}

		shuffleCallCount++;
		// Seeding Random with the stored seed makes the same seed always produce the same table.
		Random rng = new Random(this.seed);

		for (int i = 0; i < 255; i++) {
			this.permutation[i] = (short) i;
		}

		// Shuffles from the top down. Each chosen value is written both at target and at target +
		// 256, so lookups can run past 255.
		for (int step = 0; step < 255; step++) {
			int target = 255 - step;
			int swapIndex = RandomUtil.nextInt((byte) 0, rng, target);
			short value = this.permutation[swapIndex];
			this.permutation[swapIndex] = this.permutation[target];
			short[] table = this.permutation;
			this.permutation[target + 256] = value;
			table[target] = value;
		}
	}

	/**
	 * The fields are set before initAmplitudes, which needs octaves, and before
	 * shufflePermutation, which needs seed and the allocated table.
	 */
	NoiseGenerator(int seed, int octaves, int periodX, int periodZ, int periodY) {
		this.periodX = 4;
		this.periodZ = 4;
		this.permutation = new short[512];
		this.seed = 0;
		this.periodZ = periodZ;
		this.seed = seed;
		this.periodY = periodY;
		this.octaves = octaves;
		this.periodX = periodX;
		this.initAmplitudes((byte) -127);
		this.shufflePermutation((byte) -58);
	}

	/**
	 * Smooth value noise in 0..255 at (x, y) with cells of the given size: the hashed corner values
	 * of the cell are blended with a cosine curve, first along x and then along y.
	 */
	static final int sample(byte check, int cellSize, int x, int y) {
		// Java's / and % truncate toward zero, so a negative x gives a negative fracX.
		int cellX = x / cellSize;
		int fracX = x % cellSize;
		int cellY = y / cellSize;
		int fracY = y % cellSize;
		int topLeft = hashNoise(cellX, cellY);
		int topRight = hashNoise(cellX + 1, cellY);
		int bottomLeft = hashNoise(cellX, cellY + 1);
		int bottomRight = hashNoise(cellX + 1, cellY + 1);
		int top = cosineBlend(topLeft, topRight, fracX, cellSize);
		int bottom = cosineBlend(bottomLeft, bottomRight, fracX, cellSize);
		return cosineBlend(top, bottom, fracY, cellSize);
	}

	private static final int cosineBlend(int from, int to, int step, int steps) {
		// The weight rises from 0 at step 0 to 1 at step = steps. Halfway, for example step 4 of
		// 8, cos(π/2) = 0 gives 0.5.
		double weight = (1.0 - Math.cos(Math.PI * step / steps)) / 2.0;
		return (int) (from + (to - from) * weight);
	}

	/**
	 * A repeatable pseudo-random value in 0..255 for one lattice point.
	 */
	private static final int hashNoise(int x, int y) {
		// Multiplying y by 57 mixes both coordinates into one integer before the bit scrambling.
		int n = x + y * 57;
		n ^= n << 13;
		int value = n * (n * n * 15731 + 789221) + 1376312589 & 0x7fffffff;
		// Keeps bits 19 to 26 of the 31-bit result, which gives 0..255.
		return value >> 19 & 0xff;
	}
}
