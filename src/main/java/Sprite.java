/**
 * An image prepared by a toolkit for drawing. Each toolkit supplies its own implementation.
 */
abstract class Sprite {
	// The full frame's height, padding included (see setOffsets).
	abstract int a();

	// The image's height.
	abstract int b();

	// The image's width.
	abstract int QA();

	/**
	 * Draws the sprite at (x, y), untinted.
	 */
	void draw(int x, int y) {
		// Op 0, colour -1 and mode 1 draw untinted.
		drawPositioned(x, y, 0, -1, 1);
	}

	/**
	 * Draws the full frame (AA() by a()) centred on (x, y), scaled by size / 4096 and turned by
	 * angle in 65536ths of a turn, as the quad of its top-left, top-right and bottom-left corners.
	 */
	void drawRotated(float x, float y, int size, int angle) {
		float[] corners = rotatedCorners(x, y, size, angle);
		drawTransformedQuad(corners[0], corners[1], corners[2], corners[3], corners[4], corners[5], 0, -1, 1);
	}

	/**
	 * drawRotated, drawn only where the mask placed at (maskX, maskY) covers.
	 */
	void drawRotated(float x, float y, int size, int angle, GameStateReset mask, int maskX, int maskY) {
		float[] corners = rotatedCorners(x, y, size, angle);
		drawTransformedShape(corners[0], corners[1], corners[2], corners[3], corners[4], corners[5], mask, maskX, maskY);
	}

	// The top-left, top-right and bottom-left corners of the frame turned about (x, y).
	private final float[] rotatedCorners(float x, float y, int size, int angle) {
		// Example: size 4096 is scale 1, and angle 16384 is a quarter turn.
		double scale = size / 4096.0;
		double radians = angle * Math.PI * 2.0 / 65536.0;
		float cos = (float) (Math.cos(radians) * scale);
		float sin = (float) (Math.sin(radians) * scale);
		// Uses the full frame, so the padding turns with the image and the frame's centre sits at
		// (x, y).
		float halfWidth = AA() / 2.0F;
		float halfHeight = a() / 2.0F;
		// Example: at angle 0 and size 4096, a 20 by 10 frame at (50, 50) gives (40, 45), (60, 45)
		// and (40, 55).
		return new float[] { x - halfWidth * cos + halfHeight * sin, y - halfWidth * sin - halfHeight * cos,
			x + halfWidth * cos + halfHeight * sin, y + halfWidth * sin - halfHeight * cos,
			x - halfWidth * cos - halfHeight * sin, y - halfWidth * sin + halfHeight * cos };
	}

	/**
	 * Draws the sprite at (x, y); op and colour tint it, mode blends it.
	 */
	abstract void drawPositioned(int x, int y, int op, int colour, int mode);

	/**
	 * Fills the width by height area at (x, y) with copies of the full frame.
	 */
	abstract void drawTiledRegion(int x, int y, int width, int height, int op, int colour, int mode);

	/**
	 * Draws the full frame onto the parallelogram with corner (x1, y1), its width edge ending at
	 * (x2, y2) and its height edge at (x3, y3).
	 */
	abstract void drawTransformedQuad(float x1, float y1, float x2, float y2, float x3, float y3, int op, int colour, int mode);

	/**
	 * Draws the sprite at (x, y) only where the mask, placed at (maskX, maskY), covers.
	 */
	abstract void drawTexturedShape(int x, int y, GameStateReset mask, int maskX, int maskY);

	/**
	 * drawTransformedQuad's parallelogram, drawn only where the mask placed at (maskX, maskY)
	 * covers.
	 */
	abstract void drawTransformedShape(float x1, float y1, float x2, float y2, float x3, float y3, GameStateReset mask, int maskX, int maskY);

	/**
	 * Replaces the width by height pixels at (x, y) of the sprite with the screen's pixels at
	 * (screenX, screenY).
	 */
	abstract void captureRegion(int x, int y, int width, int height, int screenX, int screenY);

	abstract void tick(int x, int y, int mode);

	/**
	 * Pads the image: offsetX and offsetY before it, extraWidth and extraHeight after it, so the
	 * full frame is offsetX + width + extraWidth wide.
	 */
	abstract void setOffsets(int offsetX, int offsetY, int extraWidth, int extraHeight);

	// The full frame's width, padding included.
	abstract int AA();

	/**
	 * Draws the sprite stretched to width by height at (x, y); op and colour tint it, mode blends
	 * it as the toolkit's other drawing does.
	 */
	abstract void KA(int x, int y, int width, int height, int op, int colour, int mode);

	/**
	 * Draws the sprite stretched to width by height at (x, y), untinted.
	 */
	void drawScaled(int x, int y, int width, int height) {
		// Op 0, colour -1 and mode 1 draw untinted.
		KA(x, y, width, height, 0, -1, 1);
	}

	/**
	 * Called for a player when its level may differ from the local player's (otherLevel); the
	 * players here carry nothing that depends on it.
	 */
	static final void refreshPlayer(int check, boolean otherLevel, PlayerEntity player) {
	}

	/**
	 * A depth by height by width block of noise bytes: each of the depth layers filled by
	 * ShapeBounds.applyNoise from terrain, with octaves octaves starting at the amplitude,
	 * frequency, x scale and y offset given, each octave's frequency times persistence.
	 */
	static final byte[] createPixelBuffer(int depth, byte check, TerrainRenderer terrain, float amplitude, int octaves, float persistence, float frequency, int width, float scaleX, float offsetY, int height) {
		// Each layer takes width * height bytes, starting at layer * width * height.
		byte[] data = new byte[depth * width * height];
		for (int layer = 0; layer < depth; layer++)
			ShapeBounds.applyNoise(data, amplitude, persistence, layer * width * height, frequency, offsetY, width, scaleX, -90, layer, depth, height, octaves, terrain);
		return data;
	}
}
