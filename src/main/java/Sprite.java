/**
 * An image prepared by a toolkit for drawing. Each toolkit supplies its own implementation.
 */
abstract class Sprite {
	abstract int a();

	abstract int b();

	abstract int QA();

	abstract void draw(int x, int y);

	abstract void drawRotated(float x, float y, int size, int angle);

	abstract int AA();

	/**
	 * Draws the sprite stretched to width by height at (x, y); op and colour tint it, mode blends
	 * it as the toolkit's other drawing does.
	 */
	abstract void KA(int x, int y, int width, int height, int op, int colour, int mode);

	/**
	 * Draws the sprite stretched to width by height at (x, y), untinted.
	 */
	void drawScaled(int x, int y, int width, int height) {
		KA(x, y, width, height, 0, -1, 1);
	}
}
