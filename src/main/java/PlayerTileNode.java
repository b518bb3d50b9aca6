/**
 * The local player's tile x, used to limit the camera.
 */
final class PlayerTileNode {
	/**
	 * It starts at 0, like any static int.
	 */
	static int playerTileX;
}
