/**
 * The caches of the small and the large sprites, 64 entries each.
 */
final class SpriteCaches {
	static ResizeHelper smallSpriteCache = new ResizeHelper(64);
	/**
	 * Shared by all callers.
	 */
	static ResizeHelper largeSpriteCache = new ResizeHelper(64);
}
