/**
 * A decoded image that can be drawn scaled onto the screen.
 */
abstract class ScreenImage {
	abstract void drawScaled(int x, int y, int width, int height);
}
