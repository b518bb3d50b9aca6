/**
 * Holds one shared integer, fullTileSize, which starts at zero.
 */
class SceneScale {
	static int fullTileSize;
}
