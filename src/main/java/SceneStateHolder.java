/**
 * Holds one shared integer, stateCode, which starts at zero.
 */
class SceneStateHolder {
	static int stateCode;
}
