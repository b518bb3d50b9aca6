/**
 * Holds one shared ResizeHelper, cache, which stays null until something assigns it.
 */
class ScriptCache {
	static ResizeHelper cache;
}
