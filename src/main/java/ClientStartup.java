import java.awt.Canvas;
import java.awt.Container;

/**
 * Replaces the game canvas by a new one of the same size and place in the same container, for a
 * toolkit that needs a fresh canvas.
 */
class ClientStartup {
	/**
	 * Before a toolkit switch: the current toolkit lets go of the game canvas.
	 */
	static final void reset(byte check) {
		if (GraphicsToolkit.graphics_toolkit != null)
			GraphicsToolkit.graphics_toolkit.detachCanvas(CanvasHolder.canvas);
	}

	static final void resetCanvas(byte dummy) {
		Canvas old = CanvasHolder.canvas;
		Canvas canvas = new Canvas();
		if (old != null) {
			canvas.setSize(old.getSize());
			canvas.setLocation(old.getLocation());
			Container parent = old.getParent();
			if (parent != null) {
				parent.remove(old);
				parent.add(canvas);
			}
		}
		canvas.setVisible(true);
		CanvasHolder.canvas = canvas;
	}
}
