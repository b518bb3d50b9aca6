/**
 * Indexed by x first, then z.
 */
final class TileShortGrid {

	// A short per scene tile by x and z; null without terrain.
	static short[][] grid;
}
