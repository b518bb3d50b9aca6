/**
 * A software sprite whose pixels carry their own alpha.
 */
final class AlphaJavaSprite extends ArgbSprite {

	AlphaJavaSprite(SoftwareCanvas2D toolkit, int[] argb, int offset, int scanWidth, int width, int height) {
		super(toolkit, width, height);
		// Copied row by row, so argb may be a wider image: scanWidth is its row stride and offset
		// its first pixel.
		pixels = new int[width * height];
		for (int y = 0; y < height; y++)
			System.arraycopy(argb, offset + y * scanWidth, pixels, y * width, width);
	}

	AlphaJavaSprite(SoftwareCanvas2D toolkit, int[] pixels, int width, int height) {
		super(toolkit, width, height);
		// The array is used directly, so later changes to it show in the sprite.
		this.pixels = pixels;
	}

	@Override
	final int pixelAt(int x, int y) {
		// Row-major: (x, y) is at x + y * width.
		return pixels[x + y * width];
	}

	/**
	 * Copies the screen's pixels at (screenX, screenY) into the sprite at (x, y), opaque.
	 */
	@Override
	final void captureRegion(int x, int y, int width, int height, int screenX, int screenY) {
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++)
				pixels[x + column + (y + row) * this.width] = screenPixel(screenX + column, screenY + row);
		}
	}
}
