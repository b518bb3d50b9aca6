/**
 * The screen box of a model as drawn: its left, top, right and bottom, its nearest depth, and
 * whether any of it was drawn.
 */
final class ScreenBounds {
	int minX;
	int minY;
	int maxX;
	int maxY;
	int depth;
	boolean visible;
}
