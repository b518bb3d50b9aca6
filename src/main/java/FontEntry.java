/**
 * A font together with its metrics. Also holds stray statics of the scene build.
 */
class FontEntry {
	ToolkitFont font;
	RtFontMetrics metrics;

	FontEntry(ToolkitFont font, RtFontMetrics metrics) {
		this.font = font;
		this.metrics = metrics;
	}

	final int getLineHeight() {
		return metrics.lineHeight;
	}

	/**
	 * The height of one line of text: ascent and descent.
	 */
	final int getBaseHeight() {
		// Ascent plus descent; for example, 10 + 3 = 13. It can differ from lineHeight.
		return metrics.ascent + metrics.descent;
	}

	final int getStringWidth(String text) {
		return metrics.measureText(text, 105);
	}

	/**
	 * Draws text centred on x with its baseline at y; with shadow, a black shadow goes under it.
	 */
	final void drawCentered(Canvas2D toolkit, String text, int x, int y, int colour, boolean shadow) {
		// toolkit is not used. Without shadow, 0 is passed where the shadow colour goes.
		font.drawCentered(colour, y, text, true, x, shadow ? 0xff000000 : 0);
	}

	/**
	 * Called once the tile arrays of a new scene are in place, before the overlays are applied.
	 * There is nothing to prepare.
	 */
	static final void prepareTiles() {
	}

	/**
	 * Applies the overlay data of the scene being loaded. No overlay is applied
	 * here.
	 */
	static final void applyOverlay(int detail, byte[][][] overlayData, int overlayFlag, byte overlayRotation, int minX, int minZ) {
	}
}
