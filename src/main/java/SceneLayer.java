/**
 * A layer the scene draws over the loaded region when the toolkit supports textures.
 */
abstract class SceneLayer {
	abstract void render(boolean fullRefresh, byte check, int sceneLevel);
}
