/**
 * A sprite of the software toolkit: width by height pixels placed at (offsetX, offsetY) inside a
 * fullWidth by fullHeight frame, drawn into the toolkit's pixels within its clip.
 */
abstract class JavaSprite extends Sprite {
	SoftwareCanvas2D toolkit;
	int offsetX;
	int offsetY;
	int width;
	int height;
	int fullWidth;
	int fullHeight;

	JavaSprite(SoftwareCanvas2D toolkit, int width, int height) {
		this.toolkit = toolkit;
		this.width = width;
		this.height = height;
		// Until EA or setOffsets runs, the frame is exactly the image, with no offset.
		fullWidth = width;
		fullHeight = height;
	}

	/**
	 * The ARGB colour of the pixel at (x, y); alpha 0 is transparent.
	 */
	abstract int pixelAt(int x, int y);

	/**
	 * Places the pixels at (offsetX, offsetY) inside a fullWidth by fullHeight frame.
	 */
	final void EA(int offsetX, int offsetY, int fullWidth, int fullHeight) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.fullWidth = fullWidth;
		this.fullHeight = fullHeight;
	}

	// QA and b are the image's size, AA and a the full frame's, as GpuSprite has them.
	@Override
	final int a() {
		return fullHeight;
	}

	@Override
	final int b() {
		return height;
	}

	@Override
	final int QA() {
		return width;
	}

	@Override
	final int AA() {
		return fullWidth;
	}

	@Override
	final void draw(int x, int y) {
		// The offsets shift the image inside its frame; only plot clips, and only to the screen.
		x += offsetX;
		y += offsetY;
		for (int row = 0; row < height; row++) {
			for (int column = 0; column < width; column++)
				plot(x + column, y + row, pixelAt(column, row), 255, 0);
		}
	}

	/**
	 * Draws the frame centred on (x, y), scaled by size / 4096 and turned by angle in 65536ths of a
	 * turn.
	 */
	@Override
	final void drawRotated(float x, float y, int size, int angle) {
		if (size == 0)
			return;
		// E.g. size 8192 doubles the frame and 2048 halves it; angle 16384 is a quarter turn.
		double scale = size / 4096.0;
		double radians = angle * Math.PI * 2.0 / 65536.0;
		double sin = Math.sin(radians);
		double cos = Math.cos(radians);
		// Half the scaled frame diagonal plus a pixel, so the loop box covers the frame at any
		// angle.
		double reach = Math.sqrt((double) (fullWidth * fullWidth + fullHeight * fullHeight)) * scale / 2.0 + 1.0;
		int left = (int) Math.floor(x - reach);
		int right = (int) Math.ceil(x + reach);
		int top = (int) Math.floor(y - reach);
		int bottom = (int) Math.ceil(y + reach);
		for (int screenY = top; screenY <= bottom; screenY++) {
			for (int screenX = left; screenX <= right; screenX++) {
				// Maps the screen pixel back into the frame.
				double dx = (screenX + 0.5 - x) / scale;
				double dy = (screenY + 0.5 - y) / scale;
				// The inverse rotation, then a shift from the frame's centre to its corner and, by
				// the offsets, into the image.
				int frameX = (int) Math.floor(dx * cos + dy * sin + fullWidth / 2.0) - offsetX;
				int frameY = (int) Math.floor(-dx * sin + dy * cos + fullHeight / 2.0) - offsetY;
				if (frameX >= 0 && frameX < width && frameY >= 0 && frameY < height)
					plot(screenX, screenY, pixelAt(frameX, frameY), 255, 0);
			}
		}
	}

	/**
	 * Draws the frame stretched to width by height at (x, y). An op other than 0 multiplies the
	 * pixels by colour; mode 1 also scales their opacity by colour's alpha, and mode 2 adds them.
	 */
	@Override
	final void KA(int x, int y, int drawWidth, int drawHeight, int op, int colour, int mode) {
		// A zero or negative target size would divide by zero, or draw nothing, below.
		if (drawWidth <= 0 || drawHeight <= 0 || fullWidth == 0 || fullHeight == 0)
			return;
		int opacity = mode == 1 ? colour >>> 24 : 255;
		for (int row = 0; row < drawHeight; row++) {
			// Nearest-neighbour scaling: e.g. a 10-row frame drawn 20 high reads frame row 3 for
			// rows 6 and 7.
			int frameY = row * fullHeight / drawHeight - offsetY;
			if (frameY < 0 || frameY >= height)
				continue;
			for (int column = 0; column < drawWidth; column++) {
				int frameX = column * fullWidth / drawWidth - offsetX;
				if (frameX < 0 || frameX >= width)
					continue;
				int argb = pixelAt(frameX, frameY);
				if (op != 0)
					argb = argb & 0xff000000 | multiply(argb, colour);
				plot(x + column, y + row, argb, opacity, mode);
			}
		}
	}

	/**
	 * Draws the frame at its own size at (x, y).
	 */
	@Override
	final void drawPositioned(int x, int y, int op, int colour, int mode) {
		KA(x, y, fullWidth, fullHeight, op, colour, mode);
	}

	/**
	 * Repeats the frame every fullWidth by fullHeight pixels across the area from (x, y); copies at
	 * the right and bottom edges are cut off.
	 */
	@Override
	final void drawTiledRegion(int x, int y, int areaWidth, int areaHeight, int op, int colour, int mode) {
		// The modulo below needs a non-zero frame.
		if (fullWidth == 0 || fullHeight == 0)
			return;
		int opacity = mode == 1 ? colour >>> 24 : 255;
		for (int row = 0; row < areaHeight; row++) {
			// Copies start at the area's own origin; e.g. with frame height 16, area row 20 reads
			// frame row 4.
			int frameY = row % fullHeight - offsetY;
			if (frameY < 0 || frameY >= height)
				continue;
			for (int column = 0; column < areaWidth; column++) {
				int frameX = column % fullWidth - offsetX;
				if (frameX < 0 || frameX >= width)
					continue;
				int argb = pixelAt(frameX, frameY);
				if (op != 0)
					argb = argb & 0xff000000 | multiply(argb, colour);
				plot(x + column, y + row, argb, opacity, mode);
			}
		}
	}

	@Override
	final void drawTransformedQuad(float x1, float y1, float x2, float y2, float x3, float y3, int op, int colour, int mode) {
		drawParallelogram(x1, y1, x2, y2, x3, y3, op, colour, mode, null, 0, 0);
	}

	@Override
	final void drawTexturedShape(int x, int y, GameStateReset mask, int maskX, int maskY) {
		// Mode 1 with colour -1 means opacity 255 and op 0, so the sprite draws unchanged, cut
		// only by the mask.
		drawParallelogram(x, y, x + fullWidth, y, x, y + fullHeight, 0, -1, 1, (JavaSpanMask) mask, maskX, maskY);
	}

	@Override
	final void drawTransformedShape(float x1, float y1, float x2, float y2, float x3, float y3, GameStateReset mask, int maskX, int maskY) {
		drawParallelogram(x1, y1, x2, y2, x3, y3, 0, -1, 1, (JavaSpanMask) mask, maskX, maskY);
	}

	/**
	 * Maps each screen pixel of the parallelogram back into the full frame and draws it, where the
	 * mask (if any) placed at (maskX, maskY) covers the pixel.
	 */
	private final void drawParallelogram(float x1, float y1, float x2, float y2, float x3, float y3, int op, int colour, int mode, JavaSpanMask mask, int maskX, int maskY) {
		float ux = x2 - x1;
		float uy = y2 - y1;
		float vx = x3 - x1;
		float vy = y3 - y1;
		// A zero determinant means parallel edges, so there is no area to map back.
		float determinant = ux * vy - uy * vx;
		if (determinant == 0.0F || fullWidth == 0 || fullHeight == 0)
			return;
		// x2 + vx is the fourth corner, x2 + x3 - x1.
		int left = (int) Math.floor(Math.min(Math.min(x1, x2), Math.min(x3, x2 + vx)));
		int right = (int) Math.ceil(Math.max(Math.max(x1, x2), Math.max(x3, x2 + vx)));
		int top = (int) Math.floor(Math.min(Math.min(y1, y2), Math.min(y3, y2 + vy)));
		int bottom = (int) Math.ceil(Math.max(Math.max(y1, y2), Math.max(y3, y2 + vy)));
		int opacity = mode == 1 ? colour >>> 24 : 255;
		// Right and bottom bounds are exclusive here, while drawRotated includes them.
		for (int screenY = top; screenY < bottom; screenY++) {
			for (int screenX = left; screenX < right; screenX++) {
				// The mask test comes first, so masked pixels skip the divisions.
				if (mask != null && !covers(mask, screenX - maskX, screenY - maskY))
					continue;
				float dx = screenX + 0.5F - x1;
				float dy = screenY + 0.5F - y1;
				// (u, v) is where the pixel lies along the two edges, each from 0 to 1.
				float u = (dx * vy - dy * vx) / determinant;
				float v = (ux * dy - uy * dx) / determinant;
				if (u < 0.0F || u >= 1.0F || v < 0.0F || v >= 1.0F)
					continue;
				int frameX = (int) (u * fullWidth) - offsetX;
				int frameY = (int) (v * fullHeight) - offsetY;
				if (frameX < 0 || frameX >= width || frameY < 0 || frameY >= height)
					continue;
				int argb = pixelAt(frameX, frameY);
				if (op != 0)
					argb = argb & 0xff000000 | multiply(argb, colour);
				plot(screenX, screenY, argb, opacity, mode);
			}
		}
	}

	private static final boolean covers(JavaSpanMask mask, int x, int y) {
		// Rows beyond either the mask's height or its arrays are uncovered.
		if (y < 0 || y >= mask.height || y >= mask.rowStarts.length)
			return false;
		return x >= mask.rowStarts[y] && x < mask.rowStarts[y] + mask.rowLengths[y];
	}

	/**
	 * As the hardware sprite, this does nothing.
	 */
	@Override
	final void tick(int x, int y, int mode) {
	}

	@Override
	final void setOffsets(int offsetX, int offsetY, int extraWidth, int extraHeight) {
		// The frame grows by the offset on the left and top and by the extra size on the right and
		// bottom; e.g. offset 2, width 10, extra 3 gives frame width 15.
		EA(offsetX, offsetY, offsetX + width + extraWidth, offsetY + height + extraHeight);
	}

	/**
	 * The screen pixel at (x, y), opaque.
	 */
	final int screenPixel(int x, int y) {
		// Screen pixels carry no alpha, so full alpha is added.
		return 0xff000000 | toolkit.pixels[x + y * toolkit.screenWidth];
	}

	private static final int multiply(int a, int b) {
		// Each channel is scaled by b's channel over 255; e.g. 200 times 128 gives 100.
		int r = (a >> 16 & 0xff) * (b >> 16 & 0xff) / 255;
		int g = (a >> 8 & 0xff) * (b >> 8 & 0xff) / 255;
		int bl = (a & 0xff) * (b & 0xff) / 255;
		return r << 16 | g << 8 | bl;
	}

	/**
	 * Draws one ARGB pixel at screen (x, y) if it lies inside the clip, its alpha scaled by
	 * opacity (0 to 255).
	 */
	final void plot(int x, int y, int argb, int opacity, int mode) {
		if (x < toolkit.clipMinX || x >= toolkit.clipMaxX || y < toolkit.clipMinY || y >= toolkit.clipMaxY)
			return;
		blend(toolkit.pixels, x + y * toolkit.screenWidth, argb, opacity, mode);
	}

	/**
	 * Blends the colour into pixels[index]: with its alpha times opacity, or, in mode 2, added
	 * with each channel saturating at 255.
	 */
	static final void blend(int[] pixels, int index, int argb, int opacity, int mode) {
		// E.g. alpha 128 stays 128 at opacity 255 and drops to 64 at opacity 128.
		int alpha = (argb >>> 24) * opacity / 255;
		if (alpha == 0)
			return;
		int colour = argb & 0xffffff;
		int dest = pixels[index];
		if (mode == 2) {
			// Pre-scales the colour by alpha, red and blue together in one multiply, green alone.
			colour = ((colour & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((colour & 0xff00) * alpha >> 8 & 0xff00);
			int sum = colour + dest;
			int redBlue = (colour & 0xff00ff) + (dest & 0xff00ff);
			// Bits 8, 16 and 24 hold each channel's carry; subtracting them removes the overflow,
			// and each set carry becomes 0xff in its channel to saturate.
			int carry = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
			pixels[index] = sum - carry | carry - (carry >>> 8);
			return;
		}
		if (alpha == 255) {
			pixels[index] = colour;
			return;
		}
		// 256 - alpha lets the shift by 8 divide exactly; at alpha 255 it would still let 1/256 of
		// the destination through, hence the shortcut above.
		int inverse = 256 - alpha;
		pixels[index] = ((colour & 0xff00ff) * alpha + (dest & 0xff00ff) * inverse >> 8 & 0xff00ff)
				+ ((colour & 0xff00) * alpha + (dest & 0xff00) * inverse >> 8 & 0xff00);
	}
}
