/**
 * Creates the toolkit of the given id on the game canvas. A toolkit that cannot be created falls
 * back to the software toolkit (id 0).
 */
final class ClientInputStream {
	static final void reset(int toolkitId, int check, boolean fallback) {
		try {
			GraphicsToolkit.graphics_toolkit = Canvas2D.create(toolkitId, (byte) -48, CanvasHolder.canvas, 0, Archive31Holder.archive31, ErrorUtilities.textureProvider);
			// Set only after create succeeds, so a failed toolkit is never recorded.
			ActiveToolkit.currentSlot = toolkitId;
			CircleTable.createRaster(CanvasHolder.canvas.getWidth(), CanvasHolder.canvas.getHeight());
		} catch (RuntimeException exception) {
			// Rethrown when the software toolkit itself fails or fallback is off.
			if (toolkitId == 0 || !fallback)
				throw exception;
			reset(0, check, fallback);
		}
	}
}
