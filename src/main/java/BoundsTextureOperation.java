/**
 * Where ToolkitFont.drawInComponent last drew: x, y, width and height.
 */
final class BoundsTextureOperation {
	/**
	 * Entries 0 to 3 are x, y, width and height; each draw overwrites them.
	 */
	static int[] drawnBounds = new int[4];
}
