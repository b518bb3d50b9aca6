/**
 * Example: a tileSize of 128 gives 64.
 */
final class TileMetrics {

	// Half of TileConstants.tileSize, the offset of a tile's centre from its corner.
	static int halfTileSize;
}
