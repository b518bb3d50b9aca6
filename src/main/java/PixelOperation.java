/**
 * Base for texture pixel operations that each produce one row of output for a given cycle, stored
 * either as one monochrome array in imageCache or as three colour arrays in colourBuffer, as the
 * monochrome flag chooses. Inputs come from subBuffers, whose size the subclass fixes, and
 * getSubPixels and getChannelPixels read an input in whichever form the caller needs.
 * allocateBuffer must run before a row is requested or dispose is called, since both use the store
 * it creates.
 */
abstract class PixelOperation extends CacheNode {
	boolean monochrome;
	ColourBuffer colourBuffer;
	ImageCache imageCache;
	PixelOperation[] subBuffers;
	int defaultValue;
	static SignLink signLink = null;
	static Sprite[] sprites;
	
	static ZoneProt SEND_GROUND_ITEM = new ZoneProt(3, 5);

	PixelOperation(int count, boolean monochrome) {
		this.monochrome = monochrome;
		subBuffers = new PixelOperation[count];
	}

	int[] getMonochromePixels(int minimum, int cycle) {
		if (minimum < 112)
			return null;
		getMonochromePixelsCalls++;
		throw new IllegalStateException(
				"This operation does not have a monochrome output");
	}

	int[][] getColourPixels(int len, int cycle) {
		getColourPixelsCalls++;
		if (len != -22151)
			releaseBuffer(-14);
		throw new IllegalStateException(
				"This operation does not have a colour output");
	}

	final int[] getSubPixels(int sub, int cycle, byte check) {
		if (check != 35)
			imageCache = null;
		getSubPixelsCalls++;
		if (subBuffers[sub].monochrome)
			return subBuffers[sub].getMonochromePixels(115, cycle);
		// A colour input yields only its first channel.
		int[][] subColour = subBuffers[sub].getColourPixels(-22151, cycle);
		return subColour[0];
	}

	final int[][] getChannelPixels(int cycle, int sub, int check) {
		getChannelPixelsCalls++;
		if (check != -14032)
			return null;
		int[][] rtnColour;
		if (!subBuffers[sub].monochrome)
			rtnColour = subBuffers[sub].getColourPixels(check - 8119, cycle);
		else {
			int[] rtnMono = subBuffers[sub].getMonochromePixels(125, cycle);
			// All three entries are the same array, so a write to one channel shows in the others.
			rtnColour = (new int[][] { rtnMono, rtnMono, rtnMono });
		}
		return rtnColour;
	}

	void decodeParam(int length, Packet stream, byte width) {
		decodeParamCalls++;
		int guard = -103 / ((58 - width) / 63);
	}

	int getFileId(int highest) {
		if (highest != 1)
			decodeParam(-14, null, (byte) 68);
		getFileIdCalls++;
		return -1;
	}

	int getFrameIndex(int index) {
		getFrameIndexCalls++;
		if (index != 18289)
			SEND_GROUND_ITEM = null;
		return -1;
	}

	void allocateBuffer(int height, int depth, int width) {
		allocateBufferCalls++;
		int rtnWidth;
		if (width != ~defaultValue)
			rtnWidth = defaultValue;
		else
			rtnWidth = depth;
		if (!monochrome)
			colourBuffer = new ColourBuffer(rtnWidth, depth, height);
		else
			imageCache = new ImageCache(rtnWidth, depth, height);
	}

	void releaseBuffer(int level) {
		releaseBufferCalls++;
		if (level <= 5)
			colourBuffer = null;
	}

	void dispose(int len) {
		if (len != 71828324)
			monochrome = true;
		disposeCalls++;
		// Frees the store that allocateBuffer chose for this flag.
		if (monochrome) {
			imageCache.clearImages(true);
			imageCache = null;
		} else {
			colourBuffer.clear(0);
			colourBuffer = null;
		}
	}

	static final int highestBit(int highest, int val) {
		highestBitCalls++;
		// Spreading the bits of highest >>> 1 downward gives a mask of every bit below the highest
		// set bit, and clearing those bits keeps only that one. For example 100 gives 50, then 63,
		// and 100 & ~63 is 64. Zero gives 0, and any negative value gives Integer.MIN_VALUE.
		int rtnVal = highest >>> 1;
		rtnVal |= rtnVal >>> 1;
		rtnVal |= rtnVal >>> 2;
		rtnVal |= rtnVal >>> 4;
		rtnVal |= rtnVal >>> 8;
		rtnVal |= rtnVal >>> 16;
		if (val != 71828324)
			signLink = null;
		return ~rtnVal & highest;
	}

	static int getSubPixelsCalls = 0;
	static int getFileIdCalls = 0;
	static int getFrameIndexCalls = 0;
	static int disposeCalls = 0;
	static int getMonochromePixelsCalls = 0;
	static int decodeParamCalls = 0;
	static int allocateBufferCalls = 0;
	static int releaseBufferCalls = 0;
	static int highestBitCalls = 0;
	static int getColourPixelsCalls = 0;
	static int getChannelPixelsCalls = 0;

	public static void releaseStatics(int check) {
		signLink = null;
		int guard = 38 % ((-10 - check) / 34);
		sprites = null;
		SEND_GROUND_ITEM = null;
	}
}
