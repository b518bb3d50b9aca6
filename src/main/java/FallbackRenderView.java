import java.awt.Canvas;

/**
 * The render view used when the optional one cannot be loaded: it has nothing of its own to
 * paint.
 */
final class FallbackRenderView extends RenderView {

	/**
	 * Paints nothing; canvas and flag are ignored.
	 */
	final void paintTo(Canvas canvas, boolean flag) {
	}
}
