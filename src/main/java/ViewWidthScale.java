/**
 * The width of the view, in 1/8 units as ByteTriangleRaster.setViewSize scales it.
 */
final class ViewWidthScale {
	static int scaledWidth;
}
