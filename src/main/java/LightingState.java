/**
 * Whether the scene is lit per tile: the lights of each tile are gathered for what is drawn on it.
 */
final class LightingState {
	/**
	 * False by default, so tiles are not lit one by one until it is set.
	 */
	static boolean effectsEnabled;
}
