/**
 * The map scene message entries of this frame, at most 50.
 */
final class MapElements {
	static CacheEntry2[] frameMapSceneElements = new CacheEntry2[50];
}
