import java.awt.Canvas;

/**
 * Holder of the AWT canvas the game draws into.
 */
class CanvasHolder {
	static Canvas canvas;
}
