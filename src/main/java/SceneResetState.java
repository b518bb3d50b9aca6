/**
 * Holds one shared integer, timeOfDay, which starts at zero.
 */
class SceneResetState {
	static int timeOfDay;
}
