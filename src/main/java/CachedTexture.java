/**
 * A texture of the software toolkit at one size (size x size pixels), kept in its texture cache.
 * Animated textures scroll their pixels as time passes.
 */
final class CachedTexture {
	int textureId;
	int size;
	int[] pixels;
	boolean repeat;
	/**
	 * Set when the texture is drawn; updateParticles scrolls only used textures.
	 */
	boolean used;
	/**
	 * Time not yet turned into scrolling.
	 */
	int elapsed;

	CachedTexture(int textureId, int size, int[] pixels, boolean repeat) {
		this.textureId = textureId;
		this.size = size;
		this.pixels = pixels;
		this.repeat = repeat;
	}

	final int[] getPixels() {
		return pixels;
	}

	/**
	 * Moves the pixels by du columns and dv rows, wrapping around the edges.
	 */
	final void scroll(int du, int dv) {
		// Size 0 returns here, which also keeps the modulo below off zero.
		if (pixels == null || size == 0)
			return;
		// Java's % keeps the sign, so du may stay negative. Adding size below brings each index
		// into 0..size-1: du -3 with size 64 reads column x+3.
		du %= size;
		dv %= size;
		if (du == 0 && dv == 0)
			return;
		// A fresh array, so any array handed out earlier by getPixels keeps the old image.
		int[] scrolled = new int[pixels.length];
		for (int y = 0; y < size; y++) {
			int sourceY = (y - dv + size) % size;
			for (int x = 0; x < size; x++) {
				int sourceX = (x - du + size) % size;
				scrolled[y * size + x] = pixels[sourceY * size + sourceX];
			}
		}
		pixels = scrolled;
	}
}
