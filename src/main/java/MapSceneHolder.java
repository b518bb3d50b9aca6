/**
 * The resize helper of the map scene.
 */
final class MapSceneHolder {
	static ResizeHelper resizeHelper;
}
