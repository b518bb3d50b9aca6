/**
 * A cache of definitions that SceneObjectEntry.resetCaches empties.
 */
final class CacheBank {
	/**
	 * Made with 64 when the class loads, so it is never null before first use.
	 */
	static ResizeHelper cache = new ResizeHelper(64);
}
