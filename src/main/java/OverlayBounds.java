/**
 * Screen bounds of a drawn world map overlay, its sprite box and its text box.
 */
final class OverlayBounds extends CacheNode {
	OverlayPlacement placement;
	int spriteLeft;
	int spriteTop;
	int spriteRight;
	int spriteBottom;
	int textLeft;
	int textTop;
	int textRight;
	int textBottom;

	OverlayBounds(OverlayPlacement placement) {
		this.placement = placement;
	}
}
