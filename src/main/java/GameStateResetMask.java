/**
 * A mask image over a sprite source: width x height cells, as alpha bytes (-1 where drawn) when
 * the source takes alpha masks, else as ARGB ints.
 */
class GameStateResetMask {
	SpriteSource source;
	int width;
	int height;
	byte[] alphaMask;
	int[] argbMask;

	/**
	 * For sources that take alpha masks; argbMask stays null. The array is kept as given, not
	 * copied.
	 */
	GameStateResetMask(SpriteSource source, int width, int height, byte[] alphaMask) {
		this.source = source;
		this.width = width;
		this.height = height;
		this.alphaMask = alphaMask;
	}

	/**
	 * For sources that take ARGB masks; alphaMask stays null. The array is kept as given, not
	 * copied.
	 */
	GameStateResetMask(SpriteSource source, int width, int height, int[] argbMask) {
		this.source = source;
		this.width = width;
		this.height = height;
		this.argbMask = argbMask;
	}
}
