/**
 * A raster that triangles are filled into, row by row from a base position with a stride.
 */
abstract class TriangleRaster {
	/**
	 * Fills the triangle (x0, y0), (x1, y1), (x2, y2).
	 */
	abstract void fillTriangle(int y0, byte flag, int y1, int x0, int y2, int x1, int x2);

	/**
	 * Empties the whole raster.
	 */
	abstract void clearPixels(int check);

	/**
	 * Sets the base position and the row stride of the area drawn into.
	 */
	abstract void setGradient(int y, int rowLength, int x, int end, int unused);

	/**
	 * Whether an x by y area fits in the raster.
	 */
	abstract boolean isInBounds(int x, int y, byte flag);
}
