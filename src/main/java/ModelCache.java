/**
 * A cache of models, and the one cleared with the game state.
 */
class ModelCache {
	/**
	 * Static, so one cache is shared; null until assigned.
	 */
	static ModelCache cache;
}
