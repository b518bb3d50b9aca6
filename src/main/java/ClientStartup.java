import java.awt.Canvas;
import java.awt.Container;

/**
 * Replaces the game canvas by a new one of the same size and place in the same container, for a
 * toolkit that needs a fresh canvas.
 */
class ClientStartup {
	// For a diagonal wall facing corner 16 (sides 1 and 2), those of its two sides that do not face
	// the camera; indexed as DirectionMasks.maskTable.
	static byte[] byteTableA = { 3, 3, 2, 3, 3, 2, 1, 1, 0 };

	/**
	 * Before a toolkit switch: the current toolkit lets go of the game canvas.
	 */
	static final void reset(byte check) {
		// Null before the first toolkit exists, so there may be nothing to detach.
		if (GraphicsToolkit.graphics_toolkit != null)
			GraphicsToolkit.graphics_toolkit.detachCanvas(CanvasHolder.canvas);
	}

	static final void resetCanvas(byte dummy) {
		Canvas old = CanvasHolder.canvas;
		Canvas canvas = new Canvas();
		// With no old canvas, the new one keeps its default size and joins no container.
		if (old != null) {
			canvas.setSize(old.getSize());
			canvas.setLocation(old.getLocation());
			Container parent = old.getParent();
			if (parent != null) {
				// The old canvas is removed before the new one is added, so the container never
				// holds both. add appends, so the new canvas may sit at another index.
				parent.remove(old);
				parent.add(canvas);
			}
		}
		canvas.setVisible(true);
		CanvasHolder.canvas = canvas;
	}
}
