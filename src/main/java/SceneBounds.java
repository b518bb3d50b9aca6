/**
 * Holds one shared counter, unusedCount, which starts at zero.
 */
class SceneBounds {
	static int unusedCount;
}
