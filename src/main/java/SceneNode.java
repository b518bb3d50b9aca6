/**
 * Holds one shared Sprite, which stays null until something assigns it.
 */
class SceneNode {
	static Sprite sprite;
}
