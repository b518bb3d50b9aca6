/**
 * Holds three shared ResizeHelper caches, each created with a size of 64.
 */
class SpriteCacheHolder {
	static ResizeHelper healthBarCache = new ResizeHelper(64);
	static ResizeHelper headIconCache = new ResizeHelper(64);
	static ResizeHelper spriteCache = new ResizeHelper(64);
}
