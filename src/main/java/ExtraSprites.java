/**
 * Keeps one static array of sprites, null until some code assigns it.
 */
class ExtraSprites {
	static Sprite[] sprites;
}
