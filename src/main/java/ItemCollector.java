/**
 * What the scene gathers while it draws a tile: the lights that shine on it (up to four, and how
 * many are set), a point transformed by the camera, and the multi-tile objects waiting to be
 * drawn with their distance scores. Also holds the overlay mode of names, and the clipped ellipse
 * fill.
 */
class ItemCollector {
	static int overlayMode;
	static Object cache;
	int count;
	Light[] items = new Light[4];
	int[] scratchArray = new int[3];
	// Room for the multi-tile objects of one tile.
	SceneEntity[] multiObjects = new SceneEntity[100];
	int[] multiScores = new int[100];

	/**
	 * Fills an ellipse with radii radiusX and radiusY centred on (centreX, centreY), clipped to
	 * the raster clip bounds (the part of ShapeRenderer.drawInside that may cross them).
	 */
	static final void drawPartial(int check, int radiusY, int unusedB, int centreY, int colour, int unusedA, int centreX, int radiusX) {
		for (int dy = -radiusY; dy <= radiusY; dy++) {
			int y = centreY + dy;
			// Rows outside the clip top and bottom are skipped, so CircleTable.rows is only read
			// inside them.
			if (y < ClipBounds.clipTop || y > AppletShell.clipBottom)
				continue;
			int half = radiusX;
			if (radiusY != 0)
				half = (int) (radiusX * Math.sqrt(1.0 - (double) (dy * dy) / (double) (radiusY * radiusY)));
			int left = centreX - half;
			int right = centreX + half;
			if (left < RasterLeftBound.spareValue)
				left = RasterLeftBound.spareValue;
			if (right > RasterRightBound.levelCount)
				right = RasterRightBound.levelCount;
			// Skipped when the row lies wholly outside the clip sides.
			if (left <= right)
				RowFiller.fillRange(right, (byte) 23, colour, left, CircleTable.rows[y]);
		}
	}
}
