/**
 * A cache of definitions that SceneObjectEntry.resetCaches empties.
 */
final class CacheStore {
	/**
	 * Made with 64 when the class loads.
	 */
	static ResizeHelper cache = new ResizeHelper(64);
}
