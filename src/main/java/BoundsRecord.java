/**
 * A rectangle read from a texture shape stream: its two corners (x1, y1) and (x2, y2), its fill
 * and line colours and a last byte, the plane, that the drawing does not use.
 */
final class BoundsRecord extends TextureShape {
	int x1;
	int y1;
	int x2;
	int y2;
	int plane;

	BoundsRecord(int x1, int y1, int x2, int y2, int fillColour, int lineColour, int plane) {
		super(fillColour, lineColour);
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.plane = plane;
	}

	@Override
	final void drawRegion(int width, boolean check, int height) {
		// Coordinates are in 4096ths of the area: x 2048 on a width of 512 gives 256.
		int left = Math.min(x1, x2) * width >> 12;
		int top = Math.min(y1, y2) * height >> 12;
		// Taking the min and max lets the two corners come in either order.
		FillRenderer.fillRect(left, top, Math.max(x1, x2) * width >> 12, Math.max(y1, y2) * height >> 12, fillColour);
	}

	@Override
	final void drawScaled(int height, int width, boolean check) {
		int left = Math.min(x1, x2) * width >> 12;
		int top = Math.min(y1, y2) * height >> 12;
		int right = Math.max(x1, x2) * width >> 12;
		int bottom = Math.max(y1, y2) * height >> 12;
		// The outline uses the same scaled box as drawRegion, one pixel thick on each side.
		FillRenderer.fillRect(left, top, right, top + 1, lineColour);
		FillRenderer.fillRect(left, bottom - 1, right, bottom, lineColour);
		FillRenderer.fillRect(left, top, left + 1, bottom, lineColour);
		FillRenderer.fillRect(right - 1, top, right, bottom, lineColour);
	}
}
