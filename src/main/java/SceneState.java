/**
 * Holds one shared Sprite, texture, which stays null until something assigns it.
 */
class SceneState {
	static Sprite texture;
}
