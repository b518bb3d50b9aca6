/**
 * A quarter of the tile size.
 */
final class ModelCacheHolder {
	/**
	 * Stays 0 until set.
	 */
	static int quarterTileSize;
}
