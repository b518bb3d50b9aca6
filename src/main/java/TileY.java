/**
 * Example: a value of 10 tiles reaches the renderer as 40.
 */
final class TileY {

	// Light position y, in tiles; the renderer gets it times 4.
	static int value;
}
