/**
 * Holds one shared Sprite reference, which is null until it is assigned.
 */
class SpareImageHolder {
	static Sprite image;
}
