/**
 * Right edge of the raster clip area.
 */
final class RasterRightBound {
	/**
	 * It starts at 0, like any static int.
	 */
	static int levelCount;
}
