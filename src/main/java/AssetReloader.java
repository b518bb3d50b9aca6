/**
 * Switches the graphics toolkit: the current one lets go of the game canvas and the toolkit of
 * the given id is created on it. A toolkit that cannot be created falls back to the software
 * toolkit (id 0). The 2D raster is made as large as the canvas.
 */
final class AssetReloader {
	static int reloadCount;

	static final void reloadAssets(int toolkitId, int check) {
		reloadCount++;
		ClientStartup.reset((byte) 115);
		ClientInputStream.reset(toolkitId, 0, true);
	}
}
