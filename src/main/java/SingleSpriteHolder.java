/**
 * Holds one shared Sprite reference, which is null until assigned.
 */
class SingleSpriteHolder {
	static Sprite sprite;
}
