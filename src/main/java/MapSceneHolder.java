/**
 * The cache of the map scene types' sprites, made with the type list.
 */
final class MapSceneHolder {
	/**
	 * Each new MapSceneTypeList replaces this with its sprite cache.
	 */
	static ResizeHelper resizeHelper;
}
