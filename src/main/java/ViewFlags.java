/**
 * Whether the view set by ByteTriangleRaster.setViewSize is on.
 */
final class ViewFlags {
	static boolean viewEnabled;
}
