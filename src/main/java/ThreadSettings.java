/**
 * The state of one software toolkit thread: its own triangle rasterizer.
 */
final class ThreadSettings extends ThreadContext {
	TriangleRasterizer rasterizer;
	/**
	 * Scratch room for the vertices of one ground tile: screen position, view depth and fog.
	 */
	int[] vertexScreenX = new int[256];
	int[] vertexScreenY = new int[256];
	int[] vertexDepth = new int[256];
	int[] vertexFog = new int[256];

	ThreadSettings(SoftwareCanvas2D toolkit) {
		super(toolkit);
		// Each thread state gets its own rasterizer, so threads do not share rasterizer state.
		rasterizer = new TriangleRasterizer(toolkit);
	}
}
