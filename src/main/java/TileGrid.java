/**
 * Indexed plane first, then x, then z; TileProcessor sets empty tiles back to null.
 */
final class TileGrid {

	// The scene tiles by plane, x and z; an entry stays null until something is placed there.
	static ViewportOffset[][][] tiles;
}
