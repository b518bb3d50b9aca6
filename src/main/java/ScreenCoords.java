/**
 * Screen position of the entity being drawn: [0] is x and [1] is y, or -1 when off screen.
 */
class ScreenCoords {
	static int[] screenPos = new int[2];
}
