/**
 * The cache of loaded graphic definitions, keyed by (file << 8 | text id) << 16.
 */
class GraphicCaches {
	static NodeCache graphicCache = new NodeCache(64);
}
