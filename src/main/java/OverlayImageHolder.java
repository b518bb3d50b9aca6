/**
 * Holds the overlay image sprite.
 */
final class OverlayImageHolder {
	/**
	 * Null until a sprite is assigned, so check before drawing.
	 */
	static Sprite overlayImage;
}
