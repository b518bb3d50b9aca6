/**
 * Where a world map overlay is placed: its world position, its screen position and whether the
 * pointer is over it.
 */
final class OverlayPlacement {
	int id;
	int worldX;
	int worldY;
	int screenX;
	int screenY;
	boolean hovered;
}
