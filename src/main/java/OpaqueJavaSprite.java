/**
 * A software sprite whose pixels are either opaque or fully transparent. Pixels are stored as
 * RGB with 0 meaning transparent, so an opaque black is stored as 1.
 */
final class OpaqueJavaSprite extends ArgbSprite {

	OpaqueJavaSprite(SoftwareCanvas2D toolkit, int[] argb, int offset, int scanWidth, int width, int height) {
		super(toolkit, width, height);
		// Source rows are scanWidth apart, but only width by height pixels are kept.
		pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++)
				pixels[x + y * width] = toRgb(argb[offset + x + y * scanWidth]);
		}
	}

	/**
	 * Takes the pixels as they are: screen copies carry no alpha, and 0 is transparent.
	 */
	OpaqueJavaSprite(SoftwareCanvas2D toolkit, int[] pixels, int width, int height) {
		super(toolkit, width, height);
		// This shares the caller's array, and the loop below rewrites it in place.
		this.pixels = pixels;
		for (int i = 0; i < pixels.length; i++) {
			// Pixels with no alpha are kept as stored, because screen copies carry none.
			if (pixels[i] >>> 24 != 0)
				pixels[i] = toRgb(pixels[i]);
		}
	}

	private static final int toRgb(int argb) {
		if (argb >>> 24 == 0)
			return 0;
		int rgb = argb & 0xffffff;
		// Opaque black maps to 1 so it is not read as transparent: 0xff000000 becomes 0x000001.
		return rgb == 0 ? 1 : rgb;
	}

	@Override
	final int pixelAt(int x, int y) {
		int rgb = pixels[x + y * width];
		// Full alpha is restored on read, so a stored 1 comes back as 0xff000001.
		return rgb == 0 ? 0 : 0xff000000 | rgb;
	}

	/**
	 * Copies the screen's pixels at (screenX, screenY) into the sprite at (x, y).
	 */
	@Override
	final void captureRegion(int x, int y, int width, int height, int screenX, int screenY) {
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++)
				pixels[x + column + (y + row) * this.width] = toRgb(screenPixel(screenX + column, screenY + row));
		}
	}
}
