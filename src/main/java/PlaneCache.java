/**
 * The sprite group that the sprite texture operations read their image from as a file, or -1
 * when the image is a group of its own.
 */
final class PlaneCache {
	/**
	 * Starts at -1, so images are taken as groups of their own.
	 */
	static int cachedPlane = -1;
}
