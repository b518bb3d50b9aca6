/**
 * The state of one software toolkit thread: its own triangle rasterizer.
 */
final class ThreadSettings extends ThreadContext {
	TriangleRasterizer rasterizer;

	ThreadSettings(SoftwareCanvas2D toolkit) {
		super(toolkit);
		rasterizer = new TriangleRasterizer(toolkit);
	}
}
