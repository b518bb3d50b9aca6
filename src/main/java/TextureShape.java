/**
 * A shape that ShapeTextureOp draws into the rows of the 2D raster (CircleTable.rows), in
 * coordinates of 1/4096 of the texture: its fill and line colours (24-bit RGB), -1 for none.
 */
abstract class TextureShape {
	int fillColour;
	int lineColour;

	TextureShape(int fillColour, int lineColour) {
		this.fillColour = fillColour;
		this.lineColour = lineColour;
	}

	/**
	 * Draws the outline in lineColour for a width by height texture.
	 */
	abstract void drawScaled(int height, int width, boolean check);

	/**
	 * Fills the shape with fillColour for a width by height texture.
	 */
	abstract void drawRegion(int width, boolean check, int height);

	/**
	 * Fills the shape, then draws its outline.
	 */
	final void drawFlipped(int check, int width, int height) {
		// The fill goes first so that the outline, drawn after it, lies over the fill's edge
		// pixels.
		drawRegion(width, true, height);
		// Drawing the outline before the fill would let the fill cover it.
		drawScaled(height, width, false);
	}
}
