/**
 * The map scene type list loaded at startup.
 */
final class MapSceneTypes {
	static MapSceneTypeList mapSceneTypeList;
}
