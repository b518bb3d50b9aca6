/**
 * The hitmark sprites, indexed by hitmark type.
 */
class HitmarkSprites {
	static Sprite[] sprites;
}
