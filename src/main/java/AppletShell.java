/**
 * Holds the bottom edge of the current 2D clip rectangle.
 */
final class AppletShell {
	/**
	 * Static, so one clip bottom is shared by all 2D drawing.
	 */
	static int clipBottom;
}
