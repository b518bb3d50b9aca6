/**
 * Holds one shared Sprite array, which stays null until something assigns it.
 */
class ResourceSprites {
	static Sprite[] sprites;
}
