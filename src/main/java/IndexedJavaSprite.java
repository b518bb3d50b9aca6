/**
 * A software sprite of palette indices; index 0 is transparent.
 */
final class IndexedJavaSprite extends JavaSprite {
	byte[] indices;
	int[] palette;

	IndexedJavaSprite(SoftwareCanvas2D toolkit, byte[] indices, int[] palette, int width, int height) {
		super(toolkit, width, height);
		this.indices = indices;
		this.palette = palette;
	}

	@Override
	final int pixelAt(int x, int y) {
		// Index bytes are read unsigned, so indices 128 to 255 reach the top of the palette
		// instead of going negative.
		int index = indices[x + y * width] & 0xff;
		// Index 0 gives 0, fully transparent, whatever palette[0] holds; every other entry is made
		// opaque.
		return index == 0 ? 0 : 0xff000000 | palette[index];
	}

	/**
	 * A palette sprite cannot take the screen's colours; as the native palette sprite, this
	 * throws IllegalStateException.
	 */
	@Override
	final void captureRegion(int x, int y, int width, int height, int screenX, int screenY) {
		throw new IllegalStateException();
	}
}
