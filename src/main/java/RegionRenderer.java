/**
 * Draws a region: a filled rectangle given by its corner and size, into the 2D raster.
 */
final class RegionRenderer {
	static int renderCount;

	/**
	 * Fills the width by height rectangle whose top left is (x, y) with colour, inside the raster
	 * clip.
	 */
	static final void renderRegion(int x, int y, byte check, int width, int height, int colour) {
		// Counts every call, including rectangles that the clip leaves empty.
		renderCount++;
		// Passes the two opposite corners; (10, 20) at 5 by 3 passes 10, 20, 15, 23.
		FillRenderer.fillRect(x, y, x + width, y + height, colour);
	}
}
