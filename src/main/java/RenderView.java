import java.awt.Canvas;

/**
 * A view that paints into a canvas; the implementation is chosen by name at run time.
 */
abstract class RenderView {
	abstract void paintTo(Canvas canvas, boolean flag);
}
