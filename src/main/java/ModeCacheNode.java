/**
 * Counter reset when the display mode changes.
 */
final class ModeCacheNode {
	/**
	 * Static, so one counter serves the whole client; starts at 0.
	 */
	static int modeCounter;
}
