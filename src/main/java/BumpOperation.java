/**
 * Turns a greyscale height field from its single input into a bump shading value for each pixel of
 * a texture row, in 12-bit fixed point where 4096 is one. The rows above and below the requested
 * one, wrapped by heightMask, give the vertical slope. Neighbours in the centre row, wrapped by
 * andMask, give the horizontal slope, and strength (decoded by opcode 0) scales both.
 */
final class BumpOperation extends PixelOperation {
	private int strength = 4096;

	public BumpOperation() {
		super(1, true);
	}

	@Override
	final void decodeParam(int opcode, Packet stream, byte len) {
		if (opcode == 0)
			strength = stream.readUShort((byte) -60);
		int guard = -1 % ((len - 58) / 63);
		decodeParamCalls++;
	}

	@Override
	final int[] getMonochromePixels(int minimum, int cycle) {
		getMonochromePixelsCalls++;
		if (minimum <= 112)
			strength = 118;
		int[] pixels = imageCache.getImage(cycle, (byte) 118);
		if (imageCache.changed) {
			int[] imageLow = getSubPixels(0, cycle + -1 & TextureSizeOperation.heightMask, (byte) 35);
			int[] imageCentre = getSubPixels(0, cycle, (byte) 35);
			int[] imageHigh = getSubPixels(0, 1 + cycle & TextureSizeOperation.heightMask, (byte) 35);
			for (int curPos = 0; curPos < TextureSizeOperation.pixelCount; curPos++) {
				int k1 = (-imageLow[curPos] + imageHigh[curPos]) * strength;
				int l1 = (-imageCentre[-1 + curPos & HeapPool.andMask]
								+ imageCentre[1 + curPos & HeapPool.andMask])
						* strength;
				l1 >>= 12;
				k1 >>= 12;
				int k2 = l1 * l1 >> 12;
				int l2 = k1 * k1 >> 12;
				// j3 is the length of the normal (slope, slope, 1) times 4096 and l3 is its
				// reciprocal, so the pixel is 4096 minus that reciprocal; a flat area gives j3
				// 4096, l3 4096 and a pixel of 0.
				int j3 = (int) (Math.sqrt((4096 + k2 + l2) / 4096f) * 4096d);
				int l3 = j3 == 0 ? 0 : 16777216 / j3;
				pixels[curPos] = -l3 + 4096;
			}
			return pixels;
		}
		return pixels;
	}
	
	public static void clearPacket(int i) {
		ITEM_TAKE_PACKET = null;
		if (i != -28509)
			clearPacket(126);
	}

	static OutgoingPacket ITEM_TAKE_PACKET = new OutgoingPacket(11, 7);
	static int getMonochromePixelsCalls = 0;
	static int decodeParamCalls = 0;
	static int unusedDefault = -50;
}
