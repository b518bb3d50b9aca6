final class TileConstants {

	// Scene units per tile: 1 << SceneTileBits.tileBits.
	static int tileSize;
}
