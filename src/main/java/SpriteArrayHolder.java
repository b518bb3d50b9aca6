/**
 * Holds one shared array of sprites, which is null until it is assigned.
 */
class SpriteArrayHolder {
	static Sprite[] sprites;
}
