/**
 * Holds one shared array of sprites, which is null until it is assigned.
 */
class SpriteTableNode {
	static Sprite[] sprites;
}
