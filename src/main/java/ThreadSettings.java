/**
 * The state of one DefaultCanvas2D thread: its own triangle rasterizer.
 */
final class ThreadSettings extends ThreadContext {
	TriangleRasterizer rasterizer;

	ThreadSettings(DefaultCanvas2D toolkit) {
		super(toolkit);
		rasterizer = new TriangleRasterizer(toolkit);
	}
}
