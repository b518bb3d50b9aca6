/**
 * Example: a value of 10 tiles reaches the renderer as 40.
 */
final class TileZ {

	// Light position z, in tiles; the renderer gets it times 4.
	static int value;
}
