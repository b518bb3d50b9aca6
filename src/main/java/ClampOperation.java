/**
 * Clamps every pixel value to the inclusive range lowerBound..upperBound, which starts as 0..4096.
 * decodeParam sets the bounds and the monochrome flag from a packet, chosen by parameter index.
 * The colour path clamps the three channels from getChannelPixels into colourBuffer rows, and the
 * monochrome path clamps getSubPixels output into imageCache. Each path recomputes only when its
 * cache reports the row dirty or changed; otherwise it returns the cached rows. A static noise
 * hash and a bit test sit alongside, and static counters record how often each method runs.
 */
final class ClampOperation extends PixelOperation {
	private int			    lowerBound					= 0;
	private int			    upperBound					= 4096;
	static int decodeCalls          = 0;
	static int filterCalls          = 0;
	static int singleChannelCalls   = 0;
	static int noiseHashCalls       = 0;
	static int flagTestCalls        = 0;
	static Js5 archive;

	public ClampOperation() {
		super(1, false);
	}
	
	public static void resetArchive(boolean b) {
		if (!b)
			archive = null;
	}

	@Override
	final int[][] getColourPixels(int integer, int row) {
		filterCalls++;
		// Rows come from colourBuffer, and the loop below refills them only when dirty is set;
		// otherwise the earlier result is returned unchanged.
		int[][] output = colourBuffer.getRows(row, true);
		if (colourBuffer.dirty) {
			int[][] input = getChannelPixels(row, 0, -14032);
			int[] inRed = input[0];
			int[] inGreen = input[1];
			int[] inBlue = input[2];
			int[] outRed = output[0];
			int[] outGreen = output[1];
			int[] outBlue = output[2];
			for (int x = 0; TextureSizeOperation.pixelCount > x; x++) {
				int red = inRed[x];
				int green = inGreen[x];
				int blue = inBlue[x];
				// Each channel is clamped in the same way, with only the comparison order
				// differing; with bounds 0..4096, -5 becomes 0, 5000 becomes 4096 and 100 is kept.
				if (lowerBound <= red) {
					if (upperBound >= red)
						outRed[x] = red;
					else
						outRed[x] = upperBound;
				} else
					outRed[x] = lowerBound;
				if (green < lowerBound)
					outGreen[x] = lowerBound;
				else if (green <= upperBound)
					outGreen[x] = green;
				else
					outGreen[x] = upperBound;
				if (lowerBound > blue)
					outBlue[x] = lowerBound;
				else if (upperBound >= blue)
					outBlue[x] = blue;
				else
					outBlue[x] = upperBound;
			}
		}
		if (integer != -22151)
			lowerBound = -15;
		return output;
	}

	@Override
	final void decodeParam(int i, Packet stream, byte guard) {
		decodeCalls++;
		// Fails with a division by zero for guard values in -4..120
		int check = -6 / ((guard - 58) / 63);
		// Indices 0 and 1 read a bound with readUShort, and index 2 sets monochrome only when the
		// byte read equals 1; any other index leaves the state untouched.
		switch (i) {
			case 0:
				lowerBound = stream.readUShort((byte) -42);
				break;
			case 1:
				upperBound = stream.readUShort((byte) -47);
				break;
			case 2:
				monochrome = stream.readUByte(78) == 1;
				break;
		}
	}

	@Override
	final int[] getMonochromePixels(int integer, int i) {
		singleChannelCalls++;
		int[] output = imageCache.getImage(i, (byte) 118);
		if (imageCache.changed) {
			int[] input = getSubPixels(0, i, (byte) 35);
			for (int x = 0; x < TextureSizeOperation.pixelCount; x++) {
				int value = input[x];
				// The test order matters when lowerBound exceeds upperBound: values below
				// lowerBound get lowerBound, and everything else gets upperBound.
				if (value < lowerBound)
					output[x] = lowerBound;
				else if (value <= upperBound)
					output[x] = value;
				else
					output[x] = upperBound;
			}
		}
		if (integer <= 112) {
			archive = null;
		}
		return output;
	}
	static final int noiseHash(int i, int x, int y) {
		noiseHashCalls++;
		if (i != 1)
			isFlagSet((byte) -19, 12, -44);
		// Worked seed: x=1, y=2 gives 59. That seed is xor-shifted, then run through a polynomial
		// whose int arithmetic wraps on overflow. The result is masked to non-negative, and bits
		// 19..26 are returned, so the result is always 0..255.
		int seed = x * 57 + y;
		seed ^= seed << 13;
		int hash = 1376312589 + (789221 + 15731 * seed * seed) * seed & 0x7fffffff;
		return hash >> 19 & 0xff;
	}

	static final boolean isFlagSet(byte i, int val, int dummy) {
		flagTestCalls++;
		if (i != -63)
			archive = null;
		// Returns true only when bit 11 (value 2048) of val is set.
		if ((val & 2048) == 0)
			return false;
		return true;
	}
}
