/**
 * A procedural texture definition as stored in the texture data archive: a count of operations,
 * each read by ResizeHelper.readCacheEntry and followed by one byte per sub-operation slot naming
 * the operation that fills it, then the index of the operation whose output is the texture.
 * Channel values are 12-bit fixed point, where 4096 is full intensity.
 */
final class TextureDefinition extends CacheableNode {
	private PixelOperation[] operations;
	private PixelOperation output;
	static int renderCount;

	TextureDefinition(Packet stream) {
		// The count is one unsigned byte, so at most 255 operations.
		int count = stream.readUByte(-77);
		operations = new PixelOperation[count];
		// Slot indices are kept until every operation is read, since a slot may name a later one.
		int[][] subIndices = new int[count][];
		for (int index = 0; index < count; index++) {
			operations[index] = ResizeHelper.readCacheEntry(-19644, stream);
			subIndices[index] = new int[operations[index].subBuffers.length];
			for (int slot = 0; slot < subIndices[index].length; slot++)
				subIndices[index][slot] = stream.readUByte(-77);
		}
		for (int index = 0; index < count; index++)
			for (int slot = 0; slot < subIndices[index].length; slot++)
				operations[index].subBuffers[slot] = operations[subIndices[index][slot]];
		// The output index points into the same array; one at or past count throws.
		output = operations[stream.readUByte(-77)];
	}

	/**
	 * True once every image and texture the operations read from is loaded.
	 */
	final boolean isReady(Js5 sourceArchive, TextureProvider provider, byte check) {
		for (int index = 0; index < operations.length; index++) {
			// A negative id means the operation reads no file.
			int fileId = operations[index].getFileId(1);
			// With a negative cachedPlane the whole group fileId must be ready; otherwise only
			// file cachedPlane of that group.
			if (fileId >= 0 && !(PlaneCache.cachedPlane < 0 ? sourceArchive.isGroupReady(fileId, 0) : sourceArchive.isFileReady((byte) 0, PlaneCache.cachedPlane, fileId)))
				return false;
			int textureId = operations[index].getFrameIndex(18289);
			if (textureId >= 0 && !provider.hasEntry(textureId, (byte) -50))
				return false;
		}
		return true;
	}

	/**
	 * Runs the operations for a width by height texture and returns its red, green and blue
	 * channels, each row after row.
	 */
	private final int[][] render(int width, int height) {
		renderCount++;
		// Buffers first: an operation reading another texture renders it here, at its own size.
		for (int index = 0; index < operations.length; index++)
			operations[index].allocateBuffer(width, height, -256);
		// Set after the buffers, so a texture rendered while they were allocated cannot leave its
		// size behind.
		TextureSizeOperation.setSize(width, height);
		int[][] channels = new int[3][width * height];
		for (int y = 0; y < height; y++) {
			int[][] row;
			if (output.monochrome) {
				int[] grey = output.getMonochromePixels(115, y);
				// One array serves all three channels; the copy below separates them.
				row = new int[][] { grey, grey, grey };
			} else
				row = output.getColourPixels(-22151, y);
			// Row y starts at y * width: width 64, row 2 starts at 128.
			for (int channel = 0; channel < 3; channel++)
				System.arraycopy(row[channel], 0, channels[channel], y * width, width);
		}
		for (int index = 0; index < operations.length; index++)
			operations[index].dispose(71828324);
		return channels;
	}

	/**
	 * One channel value as a byte, after raising it to the power brightness: 4096 gives 255, and
	 * below 1 a brightness lightens the mid tones.
	 */
	private static final int toByte(int value, float brightness) {
		// Clamping first keeps every result in 0 to 255.
		if (value <= 0)
			return 0;
		if (value >= 4096)
			return 255;
		// 2048 gives 128 at brightness 1 and 181 at brightness 0.5.
		return (int) (Math.pow(value / 4096.0, brightness) * 4096.0) >> 4;
	}

	/**
	 * Packed ARGB pixels: opaque, except that black is transparent when the texture is not solid.
	 */
	final int[] renderPixels(TextureProvider provider, boolean solid, int height, Js5 sourceArchive, int width, float brightness, int check) {
		int[] pixels = renderIntPixels((byte) 0, false, brightness, width, height, sourceArchive, solid, provider);
		// Only an exact 0 stays clear; 0x000001 becomes opaque.
		for (int index = 0; index < pixels.length; index++)
			if (solid || pixels[index] != 0)
				pixels[index] |= 0xff000000;
		return pixels;
	}

	/**
	 * Red, green, blue and alpha of each pixel, 1 for full intensity; alpha as renderPixels gives it.
	 */
	final float[] renderFloats(int check, int width, boolean solid, TextureProvider provider, Js5 sourceArchive, int height) {
		int[][] channels = render(width, height);
		float[] values = new float[4 * width * height];
		for (int index = 0; index < width * height; index++) {
			// No clamping here: 6144 gives 1.5, and negatives stay negative.
			values[4 * index] = channels[0][index] / 4096.0F;
			values[4 * index + 1] = channels[1][index] / 4096.0F;
			values[4 * index + 2] = channels[2][index] / 4096.0F;
			values[4 * index + 3] = solid || channels[0][index] > 0 || channels[1][index] > 0 || channels[2][index] > 0 ? 1.0F : 0.0F;
		}
		return values;
	}

	/**
	 * Packed RGB pixels, row after row.
	 */
	final int[] renderIntPixels(byte check, boolean bl, float brightness, int width, int height, Js5 sourceArchive, boolean solid, TextureProvider provider) {
		int[][] channels = render(width, height);
		int[] pixels = new int[width * height];
		for (int index = 0; index < pixels.length; index++)
			pixels[index] = toByte(channels[0][index], brightness) << 16 | toByte(channels[1][index], brightness) << 8 | toByte(channels[2][index], brightness);
		return pixels;
	}
}
