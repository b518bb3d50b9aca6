/**
 * Holder of the left clip column of the 2D raster.
 */
class RasterLeftBound {
	/**
	 * It starts at 0, like any static int.
	 */
	static int spareValue;
}
