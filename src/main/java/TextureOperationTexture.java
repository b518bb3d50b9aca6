/**
 * Produces a colour texture from another texture's pixels, chosen by fileId and fetched through
 * the texture provider. decodeParam reads fileId. allocateBuffer then loads a square pixel array,
 * 64 wide when the entry is lowDetail and 128 otherwise. getColourPixels maps each output row and
 * column onto that array by scaling, and dispose drops the array.
 */
final class TextureOperationTexture extends PixelOperation {
	static HashTable cache = new HashTable(512);
	private int paletteCount;
	private int paletteSize;
	private int fileId = -1;
	private int[] paletteData;
	static int pixelFormatCalls;
	static int resetCalls;
	static int channelCalls;
	static int loadPaletteCalls;
	static int readFieldCalls;
	static int fileIdCalls;

	@Override
	final void dispose(int guard) {
		resetCalls++;
		super.dispose(guard);
		paletteData = null;
	}

	// Maps a pixel format to its GL constant (RGB, RGBA, ALPHA, LUMINANCE, LUMINANCE_ALPHA, DEPTH).
	static final int getGlPixelFormat(byte key, PixelFormat format) {
		pixelFormatCalls++;
		if (key != 61)
			cache = null;
		if (format == BufferObject.pixelFormat)
			return 6407;
		if (format == TextureUtil.pixelFormat)
			return 6408;
		if (format == AlphaFormats.alphaFormat)
			return 6406;
		if (format == LuminanceFormats.luminanceFormat)
			return 6409;
		if (format == ScriptConstant.pixelFormat)
			return 6410;
		if (format == LocTypeUtil.pixelFormat)
			return 6402;
		throw new IllegalStateException();
	}

	public static void clearCache(byte key) {
		cache = null;
		if (key != 85)
			cache = null;
	}

	@Override
	final int getFrameIndex(int guard) {
		if (guard != 18289)
			cache = null;
		fileIdCalls++;
		return fileId;
	}

	@Override
	final int[][] getColourPixels(int guard, int row) {
		channelCalls++;
		if (guard != -22151)
			paletteSize = 39;
		int[][] channels = colourBuffer.getRows(row, true);
		if (colourBuffer.dirty && paletteData != null) {
			// Start of the source row: row scaled by paletteSize over height, times the row width;
			// height 256, paletteSize 128, row 100 gives 50 * 128 = 6400.
			int baseIndex = (paletteCount * (TextureSizeOperation.height != paletteSize
					? row * paletteSize / TextureSizeOperation.height : row));
			int[] reds = channels[0], greens = channels[1], blues = channels[2];
			// Each packed RGB colour is split into three 12-bit channels.
			if (TextureSizeOperation.pixelCount == paletteCount) {
				for (int offset = 0; offset < TextureSizeOperation.pixelCount; offset++) {
					int colour = paletteData[baseIndex++];
					// Example: colour 0x123456 gives blue 0x560, green 0x340 and red 0x120.
					blues[offset] = BitMath.bitAnd(255, colour) << 4;
					greens[offset] = BitMath.bitAnd(colour >> 4, 4080);
					reds[offset] = BitMath.bitAnd(colour, 16711680) >> 12;
				}
			} else {
				for (int offset = 0; offset < TextureSizeOperation.pixelCount; offset++) {
					// Nearest-neighbour column: pixelCount 256, paletteCount 128, offset 101 gives
					// source column 50.
					int base = offset * paletteCount / TextureSizeOperation.pixelCount;
					int colour = paletteData[base + baseIndex];
					blues[offset] = BitMath.bitAnd(colour, 255) << 4;
					greens[offset] = BitMath.bitAnd(colour >> 4, 4080);
					reds[offset] = BitMath.bitAnd(16711680, colour) >> 12;
				}
			}
			return channels;
		}
		return channels;
	}

	@Override
	final void decodeParam(int opcode, Packet buffer, byte key) {
		readFieldCalls++;
		key /= (58 - key) / 63;
		// Only opcode 0 is used; fileId stays -1 otherwise, and allocateBuffer then loads nothing.
		if (opcode == 0)
			fileId = buffer.readUShort((byte) -85);
	}

	@Override
	final void allocateBuffer(int width, int height, int guard) {
		loadPaletteCalls++;
		super.allocateBuffer(width, height, guard);
		if (guard != -256)
			paletteCount = 49;
		// Without a fileId or provider, paletteData stays null and getColourPixels leaves the rows
		// unfilled.
		if (fileId >= 0 && ErrorUtilities.textureProvider != null) {
			int paletteSize = (ErrorUtilities.textureProvider.getEntry(-26679, fileId).lowDetail ? 64 : 128);
			paletteData = ErrorUtilities.textureProvider.getIntPixels(fileId, paletteSize, 1.0F,
					paletteSize, false, 102);
			// The source is square, so one size serves as both row count and row width.
			this.paletteSize = paletteSize;
			paletteCount = paletteSize;
		}
	}

	public TextureOperationTexture() {
		super(0, false);
	}
}
