/**
 * Sprite operation that repeats its image across the texture instead of scaling it: output pixel
 * curPos reads column curPos modulo width of row cycle modulo height. It then unpacks that pixel
 * into 12-bit channels in the same way as SpriteOperation.
 */
final class TiledSpriteOperation extends SpriteOperation {
	static int spareCounter2 = 0;

	public TiledSpriteOperation() {
	}
	
	@Override
	final int[][] getColourPixels(int len, int cycle) {
		getColourPixelsCalls++;
		int[][] coloursRtn = colourBuffer.getRows(cycle, true);
		if (colourBuffer.dirty && loadPixels(0)) {
			int channelR = 0;
			int channelG = 1;
			int channelB = 2;
			// For example width 32, height 32 and cycle 40 select row 8, an offset of 256. A width or
			// height of zero throws ArithmeticException.
			int dataOffset = width * (cycle % height);
			for (int curPos = 0; TextureSizeOperation.pixelCount > curPos; curPos++) {
				int colourData = pixelData[curPos
						% width + dataOffset];
				coloursRtn[channelB][curPos] = BitMath.bitAnd(
						colourData << 4, 4080);
				coloursRtn[channelG][curPos] = BitMath.bitAnd(
						4080, colourData >> 4);
				coloursRtn[channelR][curPos] = BitMath.bitAnd(
						4080, colourData >> 12);
			}
		}
		if (len != -22151)
			unusedValue = 122;
		return coloursRtn;
	}

	static final byte[] toByteArray(Object object, boolean copy,
			boolean check) {
		toByteArrayCalls++;
		// Null gives null, a byte array is returned as it is or copied when copy is set, a
		// ByteDecoder is converted, and any other type throws IllegalArgumentException.
		if (object == null)
			return null;
		if (object instanceof byte[]) {
			byte[] bytes = (byte[]) object;
			if (!copy)
				return bytes;
			return ByteArrayCopier.copyBytes(bytes, false);
		}
		if (object instanceof ByteDecoder) {
			ByteDecoder decoder = (ByteDecoder) object;
			return decoder.toBytes(25);
		}
		if (check)
			unusedValue = -55;

		throw new IllegalArgumentException();
	}

	static int toByteArrayCalls = 0;
	static int unusedValue = 0;
	static int getColourPixelsCalls = 0;

}
