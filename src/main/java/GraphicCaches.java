/**
 * The cache of the client scripts that AbstractCacheLoader.loadGraphic finds by name hash,
 * keyed by (file << 8 | trigger id) << 16.
 */
class GraphicCaches {
	/**
	 * Created with 64 as its size; the keys are built as the class comment describes.
	 */
	static NodeCache graphicCache = new NodeCache(64);
}
