/**
 * Null until a region with underwater data is built.
 */
final class UnderwaterScene {

	// The scene below the water surface, built when a region has underwater data.
	static SceneMapLoader region;
}
