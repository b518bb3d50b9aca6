final class TileConstants {

	// Scene units per tile: 1 << RenderCommandSub1.tileShift.
	static int tileSize;
}
