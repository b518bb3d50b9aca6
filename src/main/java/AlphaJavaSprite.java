/**
 * A software sprite whose pixels carry their own alpha.
 */
final class AlphaJavaSprite extends JavaSprite {
	int[] pixels;

	AlphaJavaSprite(SoftwareCanvas2D toolkit, int[] argb, int offset, int scanWidth, int width, int height) {
		super(toolkit, width, height);
		pixels = new int[width * height];
		for (int y = 0; y < height; y++)
			System.arraycopy(argb, offset + y * scanWidth, pixels, y * width, width);
	}

	AlphaJavaSprite(SoftwareCanvas2D toolkit, int[] pixels, int width, int height) {
		super(toolkit, width, height);
		this.pixels = pixels;
	}

	@Override
	final int pixelAt(int x, int y) {
		return pixels[x + y * width];
	}
}
