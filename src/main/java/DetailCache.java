/**
 * Detail settings worked out for the current render mode; dropped when the mode changes.
 */
class DetailCache {
	/**
	 * Typed as Object, so each reader casts it to what it expects.
	 */
	static Object settings;
}
