/**
 * Switches the graphics toolkit: the current one lets go of the game canvas and the toolkit of
 * the given id is created on it. A toolkit that cannot be created falls back to the software
 * toolkit (id 0). The 2D raster is made as large as the canvas.
 */
final class AssetReloader {
	static int reloadCount;

	static final void reloadAssets(int toolkitId, int check) {
		reloadCount++;
		if(GraphicsToolkit.graphics_toolkit != null) GraphicsToolkit.graphics_toolkit.detachCanvas(CanvasHolder.canvas);
		try {
			GraphicsToolkit.graphics_toolkit = Canvas2D.create(toolkitId, (byte) -48, CanvasHolder.canvas, 0, Archive31Holder.archive31, ErrorUtilities.textureProvider);
			ActiveToolkit.currentSlot = toolkitId;
			CircleTable.createRaster(CanvasHolder.canvas.getWidth(), CanvasHolder.canvas.getHeight());
		} catch(RuntimeException exception) {
			if(toolkitId == 0) throw exception;
			reloadAssets(0, check);
		}
	}
}
