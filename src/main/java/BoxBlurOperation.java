// Box blur: each input row is averaged horizontally over kernelRadius,
// then the blurred rows are averaged vertically over frameRadius.
final class BoxBlurOperation extends PixelOperation {

    /**
     * Vertical radius of the blur window, which spans 2 * frameRadius + 1 rows; the default of 1
     * averages 3 rows.
     */
    private int frameRadius = 1;
    static boolean[] flags = new boolean[100];
    /**
     * Horizontal radius of the blur window, which spans 2 * kernelRadius + 1 columns of each row.
     */
    private int kernelRadius = 1;
    /**
     * Call counters, each incremented on entry by one method of this class; nothing in this class
     * reads them.
     */
    static int computeRowsCalls;
    static int flagCalls;
    static int readSettingCalls;
    static int computeRowCalls;
    static int checkFlagsCalls;

    static final boolean checkFlags(int mask, int dummy, int id) {
	checkFlagsCalls++;
	if (dummy != 8192)
	    flags = null;
	// Uses the non-short-circuit & and |, so all three helper calls run every time. The result is
	// true only when the primary test holds and at least one of these holds: the secondary test,
	// mask bit 0x2000 or the flag16 test.
	return MaskTests.hasPrimaryBits(id, mask, 3351159) & (MaskRules.hasSecondaryBits
							     (id, 544, mask)
							     | ((0x2000 & mask)
								!= 0)
							     | (CanvasLayout
								.isFlag16Set
								(id, mask, 0)));
    }

    public static void reset(int dummy) {
	flags = null;
	if (dummy != 0)
	    flags = null;
    }

    static final boolean hasMaskBits(int mask, int dummy, int value) {
	if (dummy < 21)
	    flags = null;
	flagCalls++;
	// True when any of bits 0x04, 0x10 or 0x20 is set in mask: 0x08 gives false, 0x14 gives true.
	if ((mask & 0x34) == 0)
	    return false;
	return true;
    }

    @Override
    final void decodeParam(int opcode, Packet packet, byte dummy) {
	readSettingCalls++;
	int op = opcode;
	// Opcode 0 sets kernelRadius, 1 sets frameRadius and 2 sets monochrome when the byte equals 1;
	// other opcodes are ignored. Each reads one unsigned byte, so the radii stay within 0 to 255.
	if (op != 0) {
	    if (op != 1) {
		if (op == 2)
		    monochrome = packet.readUByte(-62) == 1;
	    } else
		frameRadius = packet.readUByte(123);
	} else
	    kernelRadius = packet.readUByte(-68);
	op = 113 % ((dummy - 58) / 63);
    }

    @Override
    final int[] getMonochromePixels(int dummy, int row) {
	computeRowCalls++;
	int[] pixels = imageCache.getImage(row, (byte) 118);
	if (dummy <= 112)
	    return null;
	// When the cache reports the row unchanged, the buffer already holds the earlier result and is
	// returned as it is.
	if (imageCache.changed) {
	    int rowCount = 1 + (frameRadius - -frameRadius);
	    // Fixed-point reciprocal of the row count: with frameRadius 1 it is 65536 / 3 = 21845, and
	    // a sum of 300 gives 300 * 21845 >> 16 = 99.
	    int rowScale = 65536 / rowCount;
	    int columnCount = kernelRadius - (-kernelRadius - 1);
	    int columnScale = 65536 / columnCount;
	    int[][] blurredRows = new int[rowCount][];
	    for (int y = row + -frameRadius;
		 row + frameRadius >= y; y++) {
		// ANDing y with heightMask keeps the neighbouring rows in range, so y = -1 reads row
		// heightMask.
		int[] input = getSubPixels(0, y & TextureSizeOperation.heightMask,
					  (byte) 35);
		int[] output = new int[TextureSizeOperation.pixelCount];
		int sum = 0;
		// Primes the running sum with the window centred on x = 0; offsets below 0 are wrapped by
		// andMask.
		for (int offset = -kernelRadius; offset <= kernelRadius;
		     offset++)
		    sum += input[offset & HeapPool.andMask];
		// Sliding window: after writing the average, the loop drops the column leaving on the left
		// and, once x has moved on, adds the column entering on the right, so each pixel costs the
		// same at any radius.
		for (int x = 0; TextureSizeOperation.pixelCount > x;) {
		    output[x] = sum * columnScale >> 16;
		    sum -= (input[((x - kernelRadius)
				      & HeapPool.andMask)]);
		    x++;
		    sum
			+= (input[((x + kernelRadius)
				    & HeapPool.andMask)]);
		}
		// y - row + frameRadius maps the window rows to slots 0 to rowCount - 1.
		blurredRows[-row + y + frameRadius] = output;
	    }
	    for (int x = 0; x < TextureSizeOperation.pixelCount;
		 x++) {
		int sum = 0;
		for (int r = 0; r < rowCount; r++)
		    sum += blurredRows[r][x];
		pixels[x] = sum * rowScale >> 16;
	    }
	    return pixels;
	}
	return pixels;
    }

    public BoxBlurOperation() {
	super(1, false);
    }

    @Override
    final int[][] getColourPixels(int dummy, int row) {
	computeRowsCalls++;
	int[][] pixels = colourBuffer.getRows(row, true);
	if (colourBuffer.dirty) {
	    int rowCount = 1 + frameRadius + frameRadius;
	    int rowScale = 65536 / rowCount;
	    int columnCount = kernelRadius + (kernelRadius + 1);
	    int columnScale = 65536 / columnCount;
	    int[][][] blurredRows = new int[rowCount][][];
	    for (int y = -frameRadius + row;
		 y <= frameRadius + row; y++) {
		int[][] input
		    = getChannelPixels(y & TextureSizeOperation.heightMask, 0, -14032);
		int[][] output = new int[3][TextureSizeOperation.pixelCount];
		int redSum = 0;
		int greenSum = 0;
		int blueSum = 0;
		int[] inputRed = input[0];
		int[] inputGreen = input[1];
		int[] inputBlue = input[2];
		for (int offset = -kernelRadius;
		     offset <= kernelRadius; offset++) {
		    int index = offset & HeapPool.andMask;
		    greenSum += inputGreen[index];
		    redSum += inputRed[index];
		    blueSum += inputBlue[index];
		}
		int[] outputRed = output[0];
		int[] outputGreen = output[1];
		int[] outputBlue = output[2];
		for (int x = 0; TextureSizeOperation.pixelCount > x;) {
		    outputRed[x] = redSum * columnScale >> 16;
		    outputGreen[x] = columnScale * greenSum >> 16;
		    outputBlue[x] = blueSum * columnScale >> 16;
		    // The index taken before x++ is the column leaving the window; the index taken after
		    // it is the column entering.
		    int index = ((x - kernelRadius)
				 & HeapPool.andMask);
		    x++;
		    blueSum -= inputBlue[index];
		    redSum -= inputRed[index];
		    greenSum -= inputGreen[index];
		    index = ((x + kernelRadius)
			     & HeapPool.andMask);
		    greenSum += inputGreen[index];
		    blueSum += inputBlue[index];
		    redSum += inputRed[index];
		}
		blurredRows[-row + frameRadius + y] = output;
	    }
	    int[] red = pixels[0];
	    int[] green = pixels[1];
	    int[] blue = pixels[2];
	    for (int x = 0; x < TextureSizeOperation.pixelCount;
		 x++) {
		int redSum = 0;
		int greenSum = 0;
		int blueSum = 0;
		for (int r = 0; r < rowCount; r++) {
		    int[][] rowChannels = blurredRows[r];
		    redSum += rowChannels[0][x];
		    greenSum += rowChannels[1][x];
		    blueSum += rowChannels[2][x];
		}
		red[x] = redSum * rowScale >> 16;
		green[x] = greenSum * rowScale >> 16;
		blue[x] = rowScale * blueSum >> 16;
	    }
	}
	if (dummy != -22151)
	    flags = null;
	return pixels;
    }
}
