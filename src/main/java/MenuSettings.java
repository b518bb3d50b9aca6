/**
 * Sprites of the hint labels above entities and of the map markers, and the menu's style.
 */
final class MenuSettings {
	static Sprite[] labelSprites;
	static Sprite[] markerSprites;
	/** Whether the menu is drawn framed (PacketParser.drawOptionsMenu) rather than plain. */
	static boolean fancy_menus = false;

	static int clipCount;

	/**
	 * Sets the clip of the 2D raster to the rows from top up to bottom and the columns from left
	 * up to right (the upper bounds excluded), limited to the raster's own size.
	 */
	static final void applyClip(int plane, int check, int top, int bottom, int left, int right) {
		clipCount++;
		// The raster's size comes from CircleTable.rows: the row count is its height and the first
		// row's length its width.
		int height = CircleTable.rows.length;
		int width = height == 0 ? 0 : CircleTable.rows[0].length;
		ClipBounds.clipTop = top < 0 ? 0 : top;
		AppletShell.clipBottom = bottom > height ? height : bottom;
		RasterLeftBound.spareValue = left < 0 ? 0 : left;
		RasterRightBound.levelCount = right > width ? width : right;
	}
}
