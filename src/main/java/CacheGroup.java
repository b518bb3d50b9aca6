/**
 * A cache of definitions that SceneObjectEntry.resetCaches empties.
 */
final class CacheGroup {
	static ResizeHelper cache = new ResizeHelper(64);
}
