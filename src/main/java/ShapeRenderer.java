final class ShapeRenderer {
	static int drawCount;

	/**
	 * Fills an ellipse with radii radiusX and radiusY centred on (centreX, centreY). The caller
	 * has checked that it lies wholly inside the clip bounds, so rows are not clipped.
	 */
	static final void drawInside(int radiusX, int radiusY, int centreY, int unusedA, int check, int centreX, int colour, int unusedB) {
		drawCount++;
		for (int dy = -radiusY; dy <= radiusY; dy++) {
			int half = radiusX;
			// With radiusY 0 the ellipse is one row of full width, and the division by zero is
			// never reached.
			if (radiusY != 0)
				half = (int) (radiusX * Math.sqrt(1.0 - (double) (dy * dy) / (double) (radiusY * radiusY)));
			RowFiller.fillRange(centreX + half, (byte) 23, colour, centreX - half, CircleTable.rows[centreY + dy]);
		}
	}

	static int shapeCount;

	/**
	 * Fills the width by height rectangle whose top left is (x, y), moved by (offsetX, offsetY),
	 * with colour, inside the raster clip.
	 */
	static final void drawShape(int offsetY, int y, int mode, int offsetX, int width, int x, int height, int colour) {
		shapeCount++;
		// Right and bottom are the shifted start plus width and height.
		FillRenderer.fillRect(x + offsetX, y + offsetY, x + offsetX + width, y + offsetY + height, colour);
	}
}
