/**
 * Holds one shared integer, sizeY, which starts at zero.
 */
class SceneLength {
	static int sizeY;
}
