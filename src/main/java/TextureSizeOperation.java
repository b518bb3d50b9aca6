/**
 * The size of the texture that the texture operations are producing: the width and height in
 * pixels, the height less one as a mask (HeapPool.andMask masks the width), and each column's and
 * row's position in 1/4096 of the texture.
 */
final class TextureSizeOperation {
	static int pixelCount;
	static int height;
	static int heightMask;
	static int[] xCoords;
	static int[] yCoords;

	/**
	 * Sets the size for the operations that run next. Both sides are powers of two.
	 */
	static final void setSize(int width, int rows) {
		// The tables are rebuilt only when a side changes, so repeated calls with the same size
		// cost nothing.
		if (pixelCount != width) {
			pixelCount = width;
			// Masking with width - 1 wraps a column into range only because the width is a power
			// of two: 256 gives 255.
			HeapPool.andMask = width - 1;
			// Column x sits at x * 4096 / width: column 64 of 256 is at 1024.
			xCoords = new int[width];
			for (int x = 0; x < width; x++)
				xCoords[x] = (x << 12) / width;
		}
		if (height != rows) {
			height = rows;
			heightMask = rows - 1;
			yCoords = new int[rows];
			for (int y = 0; y < rows; y++)
				yCoords[y] = (y << 12) / rows;
		}
	}
}
