/*
 * Software rendering toolkit that draws into a row-major ARGB int array, clipping its spans,
 * lines, masked lines, circles, rectangles and stretched masks to a clip rectangle and writing
 * pixels in mode 0 (copy), 1 (alpha blend) or 2 (saturating add). Points are projected through a
 * JavaCamera with 14-bit fixed axis rows, focalX/focalY and the near and far planes. ca, Q, F and
 * m change the clip or projection fields and then call the abstract recomputeClipping. Textures
 * are built on demand into a lock-guarded cache that updateParticles scrolls and ages each tick,
 * and present copies the current canvas's GraphicsBuffer to the canvas.
 */
import java.awt.Canvas;
import java.awt.Graphics;
import java.awt.Rectangle;

abstract class SoftwareCanvas2D extends Canvas2D {

	/**
	 * Maps a canvas's hashCode to its GraphicsBuffer; attachCanvas fills it and detachCanvas
	 * unlinks entries, so two canvases with the same hash code share one entry.
	 */
	HashTable canvasMap;
	Canvas canvas;
	private boolean disposed = false;
	/**
	 * Set by the constructor after refreshUiState and cleared by dispose, so releaseMixBuffers is
	 * called at most once.
	 */
	private boolean buffersHeld = false;
	/**
	 * Tick passed to the previous updateParticles call; the difference to the new tick is the time
	 * each used texture scrolls by.
	 */
	private int lastTextureTick;
	GraphicsBuffer canvasBuffer;
	/**
	 * Read and zeroed by SA.
	 */
	private int pendingStatCount;
	/**
	 * When true, textures are built at 64 by 64 instead of 128 by 128; changing it through
	 * setLowDetail flushes the texture cache.
	 */
	private boolean lowDetail;
	/**
	 * Copy of stateColour taken by AA and put back by k.
	 */
	private int savedScreenState;
	/**
	 * Read and zeroed by aa.
	 */
	private int takenStatCount;
	/**
	 * Far plane depth; fadeStart is kept 255 below it and fogDistance is derived from it together
	 * with nearClip.
	 */
	private int farClip;
	JavaCamera camera;
	/**
	 * Clip rectangle: the min fields are inclusive and the max fields exclusive in the span, line
	 * and fill routines, and ca keeps them inside 0..screenWidth by 0..screenHeight.
	 */
	int clipMinX;
	int lightZ;
	int centerY;
	private ResizeHelper textureCache;
	int screenHeight;
	int maxScreenX;
	int clipMaxX;
	Sprite primarySprite;
	int maxScreenY;
	int lightX;
	int clipMaxY;
	int fogDistance;
	int nearClip;
	int screenWidth;
	int stateDepth;
	/**
	 * Set by X, AA and LA; X stores it with every channel at least 2.
	 */
	int stateColour;
	/**
	 * One context per drawing thread, slots 0 to threadCount - 1; initThread binds the calling
	 * thread to a slot and getThreadState looks it up.
	 */
	ThreadContext[] threadStates;
	int minScreenY;
	int lightY;
	/**
	 * fogOffset and fogScale are set together by ka and feed updateFogDistance; a zero fogScale
	 * makes the fog distance equal farClip.
	 */
	private float fogOffset;
	/**
	 * A factor scaled by 65535, so 1.0 is stored as 65535; ha sets it.
	 */
	int brightness;
	int focalY;
	int threadCount;
	boolean fogEnabled;
	/**
	 * drawParticles skips particles deeper than this; sa keeps it 255 below farClip.
	 */
	int fadeStart;
	int minScreenX;
	int focalX;
	/**
	 * True between AA and k.
	 */
	boolean statePushed;
	int centerX;
	ResizeHelper modelCache;
	int clipMinY;
	/**
	 * Target pixels, ARGB, row-major with stride screenWidth; the clipped routines rely on the
	 * clip rectangle lying inside this buffer.
	 */
	int[] pixels;
	int stateFlags;
	private float fogScale;
	/**
	 * lightIntensity and lightAmbient are factors scaled by 65535, set by YA.
	 */
	int lightAmbient;
	int lightIntensity;
	Sprite secondarySprite;
	int currentId;

	/**
	 * Chooses the sprite class by scanning the pixels once: a single alpha strictly between 0 and
	 * 255 means the sprite needs blending, while alphas of only 0 and 255 allow the opaque class.
	 * For example, 0x80ff0000 (alpha 128) selects AlphaJavaSprite and ends the scan at once, while
	 * a mix of 0x00000000 and 0xffff0000 gives OpaqueJavaSprite.
	 */
	@Override
	final Sprite createSprite(int[] argb, int offset, int scanWidth, int width, int height)
	{
		boolean hasAlpha = false;
		int index = offset;
		scan: for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// The unsigned shift isolates the top byte as 0..255.
				int alpha = argb[index++] >>> 24;
				if (alpha != 0 && alpha != 255) {
					hasAlpha = true;
					break scan;
				}
			}
			// Skips the part of the source row beyond width so index reaches the next row's first
			// pixel; the source stride is scanWidth.
			index += scanWidth - width;
		}
		if (hasAlpha)
			return new AlphaJavaSprite(this, argb, offset, scanWidth, width, height);
		return new OpaqueJavaSprite(this, argb, offset, scanWidth, width, height);
	}

	@Override
	final boolean isWireframe() {
		return false;
	}

	@Override
	final void onStart()
	{
	}

	/**
	 * Stores the projection centre and the two focal lengths (the width and height arguments
	 * become focalX and focalY), then lets the subclass refresh its derived clip state.
	 */
	@Override
	final void m(int x, int y, int width, int height)
	{
		centerX = x;
		centerY = y;
		focalX = width;
		focalY = height;
		recomputeClipping();
	}

	@Override
	final int getMaxTextures() {
		return 0;
	}

	@Override
	final DebugConsole createDebugConsole(int width, int height, int defaultColour, int defaultFont, int padTop, int padLeft)
	{
		return null;
	}

	@Override
	final Camera createCamera() {
		return new JavaCamera();
	}

	/**
	 * Returns the camera of the calling thread's context, not the camera field that FA, na and
	 * drawParticles project with.
	 */
	@Override
	final Camera getCamera() {
		ThreadContext state = getThreadState(Thread.currentThread());
		return state.camera;
	}

	/**
	 * Sets the state colour from the low 24 bits of colour, raising each channel to at least 2,
	 * and turns fogEnabled on for any non-negative start. For example, 0x000105 becomes 0x020205.
	 */
	@Override
	final void X(int colour, int start, int end)
	{
		stateColour = colour & 0xffffff;
		int r = stateColour >>> 16 & 0xff;
		if (r < 2)
			r = 2;
		int g = stateColour >> 8 & 0xff;
		if (g < 2)
			g = 2;
		int b = stateColour & 0xff;
		if (b < 2)
			b = 2;
		stateColour = r << 16 | g << 8 | b;
		if (start < 0)
			fogEnabled = false;
		else
			fogEnabled = true;
	}

	@Override
	final DebugConsole createTransition(DebugConsole debugConsole, DebugConsole debugConsole2, float f, DebugConsole debugConsole3) {
		return null;
	}

	@Override
	abstract void setCanvas(Canvas canvas);

	/**
	 * Draws a one-pixel line including both endpoints. Pure horizontal and vertical lines go to
	 * the span routines e and ya; any other line steps one pixel along its longer axis and carries
	 * the other coordinate in 16.16 fixed point, checking that coordinate against the clip per
	 * pixel.
	 */
	@Override
	final void drawLine(int x1, int y1, int x2, int y2, int colour, int mode)
	{
		x2 -= x1;
		y2 -= y1;
		// dy is zero: a horizontal span of |dx| + 1 pixels starting at the smaller x.
		if (y2 == 0) {
			if (x2 >= 0)
				e(x1, y1, x2 + 1, colour, mode);
			else
				e(x1 + x2, y1, -x2 + 1, colour, mode);
		} else {
			if (x2 != 0) {
				// Swaps the endpoints when dx + dy is negative, so the delta on the axis chosen
				// below as major is positive and the loops count upwards. For example dx = -10, dy
				// = 3 becomes dx = 10, dy = -3, which is then stepped along x with a negative
				// step.
				if (x2 + y2 < 0) {
					x1 += x2;
					x2 = -x2;
					y1 += y2;
					y2 = -y2;
				}
				// x changes more than y, so one pixel is plotted per column.
				if (x2 > y2) {
					// x-major: step y in 16.16 fixed point
					y1 <<= 16;
					// Adding half a unit (32768) makes the later y1 >> 16 round to the nearest row
					// instead of truncating.
					y1 += 32768;
					y2 <<= 16;
					// Rows per column in 16.16, rounded. From (0,0) to (4,2) the step is 131072 /
					// 4 = 32768, so rows come out as 0, 1, 1, 2, 2 for x = 0..4.
					int step = (int) Math.floor((double) y2 / x2 + 0.5);
					x2 += x1;
					// Starting left of the clip advances y by one step per skipped column, so the
					// clipped line keeps its slope and position; the right end is clamped to the
					// last column inside the clip.
					if (x1 < clipMinX) {
						y1 += step * (clipMinX - x1);
						x1 = clipMinX;
					}
					if (x2 >= clipMaxX)
						x2 = clipMaxX - 1;
					// Mode 0, and mode 1 with a fully opaque colour, fall through to the plain
					// store; other mode 1 colours blend and mode 2 adds.
					int alpha = colour >>> 24;
					if (mode != 0 && (mode != 1 || alpha != 255)) {
						if (mode == 1) {
							// Premultiplies the colour by its alpha once, red and blue together in
							// one multiply and green in another, keeping alpha in the top byte;
							// each pixel then needs only its own scaling by 256 - alpha. With
							// alpha 128, a red of 0xff becomes 0x7f.
							colour = ((colour & 0xff00ff) * alpha >> 8 & 0xff00ff)
									+ ((colour & 0xff00) * alpha >> 8 & 0xff00) + (alpha << 24);
							int inverse = 256 - alpha;
							for (; x1 <= x2; x1++) {
								int y = y1 >> 16;
								if (y >= clipMinY && y < clipMaxY) {
									int index = x1 + y * screenWidth;
									int dest = pixels[index];
									// Scales the destination channels by 256 - alpha; this term
									// drops the destination's alpha byte, so the written pixel
									// takes its top byte from the premultiplied colour.
									dest = ((dest & 0xff00ff) * inverse >> 8 & 0xff00ff)
											+ ((dest & 0xff00) * inverse >> 8 & 0xff00);
									pixels[index] = colour + dest;
								}
								y1 += step;
							}
							return;
						}
						if (mode == 2) {
							for (; x1 <= x2; x1++) {
								int y = y1 >> 16;
								if (y >= clipMinY && y < clipMaxY) {
									int index = x1 + y * screenWidth;
									int dest = pixels[index];
									// Saturating add: redBlue keeps the red and blue sums apart so
									// their carries land in bits 24 and 8, and sum - redBlue holds
									// the green sum whose carry is bit 16; dest collects the three
									// carries. Subtracting them and OR-ing dest - (dest >>> 8)
									// forces each overflowing channel to 0xff, so red 0xc0 + 0x80
									// = 0x140 is written as 0xff.
									int sum = colour + dest;
									int redBlue = (colour & 0xff00ff) + (dest & 0xff00ff);
									dest = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
									pixels[index] = sum - dest | dest - (dest >>> 8);
								}
								y1 += step;
							}
							return;
						}
						// Any mode other than 0, 1 and 2 is rejected.
						throw new IllegalArgumentException();
					}
					// Plain store: each column writes one pixel if its row lies inside the
					// vertical clip.
					for (; x1 <= x2; x1++) {
						int y = y1 >> 16;
						if (y >= clipMinY && y < clipMaxY)
							pixels[x1 + y * screenWidth] = colour;
						y1 += step;
					}
					return;
				}
				// y-major: step x in 16.16 fixed point
				x1 <<= 16;
				x1 += 32768;
				x2 <<= 16;
				// Columns per row in 16.16, rounded as in the x-major case; the clipping and
				// blending below mirror the x-major code with rows and columns swapped.
				int step = (int) Math.floor((double) x2 / y2 + 0.5);
				y2 += y1;
				// Starting above the clip advances x by one step per skipped row; the bottom is
				// clamped to the last row inside the clip, and each x is checked against the
				// horizontal clip.
				if (y1 < clipMinY) {
					x1 += step * (clipMinY - y1);
					y1 = clipMinY;
				}
				if (y2 >= clipMaxY)
					y2 = clipMaxY - 1;
				int alpha = colour >>> 24;
				if (mode != 0 && (mode != 1 || alpha != 255)) {
					if (mode == 1) {
						colour = ((colour & 0xff00ff) * alpha >> 8 & 0xff00ff)
								+ ((colour & 0xff00) * alpha >> 8 & 0xff00) + (alpha << 24);
						int inverse = 256 - alpha;
						for (; y1 <= y2; y1++) {
							int x = x1 >> 16;
							if (x >= clipMinX && x < clipMaxX) {
								int index = x + y1 * screenWidth;
								int dest = pixels[index];
								dest = ((dest & 0xff00ff) * inverse >> 8 & 0xff00ff)
										+ ((dest & 0xff00) * inverse >> 8 & 0xff00);
								pixels[x + y1 * screenWidth] = colour + dest;
							}
							x1 += step;
						}
						return;
					}
					if (mode == 2) {
						for (; y1 <= y2; y1++) {
							int x = x1 >> 16;
							if (x >= clipMinX && x < clipMaxX) {
								int index = x + y1 * screenWidth;
								int dest = pixels[index];
								int sum = colour + dest;
								int redBlue = (colour & 0xff00ff) + (dest & 0xff00ff);
								dest = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
								pixels[index] = sum - dest | dest - (dest >>> 8);
							}
							x1 += step;
						}
						return;
					}
					throw new IllegalArgumentException();
				}
				for (; y1 <= y2; y1++) {
					int x = x1 >> 16;
					if (x >= clipMinX && x < clipMaxX)
						pixels[x + y1 * screenWidth] = colour;
					x1 += step;
				}
				return;
			}
			// dx is zero: a vertical span of |dy| + 1 pixels starting at the smaller y.
			if (y2 >= 0)
				ya(x1, y1, y2 + 1, colour, mode);
			else
				ya(x1, y1 + y2, -y2 + 1, colour, mode);
		}
	}

	/**
	 * Rough visibility test for a world-space segment: both ends are rotated into camera space
	 * with the 14-bit fixed axis rows plus the camera offsets, and false is returned only when
	 * both ends lie beyond the same near, far, left, right, top or bottom limit. A segment passing
	 * outside a corner of the view can still give true, so true means possibly visible.
	 */
	@Override
	final boolean FA(int vx1, int vy1, int vz1, int vx2, int vy2, int vz2)
	{
		int z1 = (camera.zAxisX * vx1 + camera.zAxisY * vy1 + camera.zAxisZ * vz1 >> 14) + camera.zOffset;
		// Depth is clamped to at least 1 so the perspective divides below never divide by zero or
		// by a negative depth.
		if (z1 < 1)
			z1 = 1;
		int z2 = (camera.zAxisX * vx2 + camera.zAxisY * vy2 + camera.zAxisZ * vz2 >> 14) + camera.zOffset;
		if (z2 < 1)
			z2 = 1;
		if ((z1 < nearClip && z2 < nearClip) || (z1 > farClip && z2 > farClip))
			return false;
		// Screen x here is relative to the projection centre (centerX is not added) and is
		// compared with minScreenX and maxScreenX.
		int x1 = focalX * ((camera.xAxisX * vx1 + camera.xAxisY * vy1 + camera.xAxisZ * vz1 >> 14) + camera.xOffset) / z1;
		int x2 = focalX * ((camera.xAxisX * vx2 + camera.xAxisY * vy2 + camera.xAxisZ * vz2 >> 14) + camera.xOffset) / z2;
		if ((x1 < minScreenX && x2 < minScreenX) || (x1 > maxScreenX && x2 > maxScreenX))
			return false;
		int y1 = focalY * ((camera.yAxisX * vx1 + camera.yAxisY * vy1 + camera.yAxisZ * vz1 >> 14) + camera.yOffset) / z1;
		int y2 = focalY * ((camera.yAxisX * vx2 + camera.yAxisY * vy2 + camera.yAxisZ * vz2 >> 14) + camera.yOffset) / z2;
		if ((y1 < minScreenY && y2 < minScreenY) || (y1 > maxScreenY && y2 > maxScreenY))
			return false;
		return true;
	}

	/**
	 * Fills the span mask placed with its top-left at (x, y): row r covers rowLengths[r] pixels
	 * from x + rowStarts[r]. Rows outside the vertical clip are skipped by narrowing startRow and
	 * endRow, and each row's span is cut to the horizontal clip.
	 */
	@Override
	final void L(int colour, GameStateReset mask, int x, int y)
	{
		JavaSpanMask javaMask = (JavaSpanMask) mask;
		int[] rowStarts = javaMask.rowStarts;
		int[] rowLengths = javaMask.rowLengths;
		int endRow;
		// endRow is exclusive; with clipMaxY = 100, y = 95 and a 10-row mask only rows 0 to 4 are
		// drawn.
		if (clipMaxY < y + rowStarts.length)
			endRow = clipMaxY - y;
		else
			endRow = rowStarts.length;
		int startRow;
		// When the mask starts above the clip, drawing begins at mask row clipMinY - y and y moves
		// to clipMinY so rowOffset matches that row.
		if (clipMinY > y) {
			startRow = clipMinY - y;
			y = clipMinY;
		} else
			startRow = 0;
		if (endRow - startRow > 0) {
			int rowOffset = y * screenWidth;
			for (int row = startRow; row < endRow; row++) {
				int start = x + rowStarts[row];
				int length = rowLengths[row];
				if (clipMinX > start) {
					length -= clipMinX - start;
					start = clipMinX;
				}
				if (clipMaxX < start + length)
					length = clipMaxX - start;
				start += rowOffset;
				// Counting up from -length writes nothing when clipping left a zero or negative
				// length.
				for (int i = -length; i < 0; i++)
					pixels[start++] = colour;
				rowOffset += screenWidth;
			}
		}
	}

	abstract void drawParticle(Particle particle, int x, int y, int depth, int size);

	/**
	 * Calls finish on each of the threadCount contexts in slot order, then resets the clip
	 * rectangle to the whole screen through F.
	 */
	final void flush()
	{
		for (int i = 0; i < threadCount; i++)
			threadStates[i].finish(896);
		F();
	}

	/**
	 * Binds the calling thread to context slot i.
	 */
	@Override
	void initThread(int i)
	{
		threadStates[i].bindThread((byte) -101, Thread.currentThread());
	}

	/**
	 * Returns takenStatCount and zeroes it, so each call reports only what accumulated since the
	 * previous call.
	 */
	@Override
	final int aa()
	{
		int i = takenStatCount;
		takenStatCount = 0;
		return i;
	}

	/**
	 * Fills the whole screen with colour in mode 0; C trims the fill to the clip rectangle.
	 */
	@Override
	final void D(int colour)
	{
		C(0, 0, screenWidth, screenHeight, colour, 0);
	}

	/**
	 * Saves stateColour before overwriting depth, colour and flags, and marks the state pushed; k
	 * restores only the colour, so depth and flags keep the values set here.
	 */
	@Override
	final void AA(int fogDepth, int fogColour, int flags, int c)
	{
		savedScreenState = stateColour;
		stateDepth = fogDepth;
		stateColour = fogColour;
		stateFlags = flags;
		statePushed = true;
	}

	/**
	 * Texture size depends on this flag (see getTexturePixels), so the texture cache is reset to
	 * rebuild textures at the new size.
	 */
	@Override
	final void setLowDetail(boolean lowDetail)
	{
		this.lowDetail = lowDetail;
		textureCache.reset(1);
	}

	@Override
	final boolean isDepthBuffered() {
		return true;
	}

	/**
	 * Fills a circle of the given radius centred at (x, y), clipped to the clip rectangle. Rows
	 * are walked top to bottom; instead of a square root per row, span (the half-width) grows in
	 * the upper half and shrinks in the lower half by updating two running sums of squares with (s
	 * + 1)^2 - s^2 = 2s + 1. Each row's span is cut to the horizontal clip and written in the
	 * chosen mode.
	 */
	@Override
	final void h(int x, int y, int radius, int colour, int mode)
	{
		// A negative radius draws the same circle as its absolute value.
		if (radius < 0)
			radius = -radius;
		// top is inclusive and bottom exclusive; with radius 0 they are y and y + 1, and the
		// lower-half loop writes the single pixel (x, y).
		int top = y - radius;
		if (top < clipMinY)
			top = clipMinY;
		int bottom = y + radius + 1;
		if (bottom > clipMaxY)
			bottom = clipMaxY;
		int row = top;
		int radiusSq = radius * radius;
		int span = 0;
		int dy = y - row;
		int dySq = dy * dy;
		int error = dySq - dy;
		// Clamps y so the upper-half loop, which runs while row < y, stops at bottom when the
		// centre lies below the clip.
		if (y > bottom)
			y = bottom;
		int alpha = colour >>> 24;
		if (mode != 0 && (mode != 1 || alpha != 255)) {
			if (mode == 1) {
				colour = ((colour & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((colour & 0xff00) * alpha >> 8 & 0xff00)
						+ (alpha << 24);
				int inverse = 256 - alpha;
				// upper half: the span widens row by row
				while (row < y) {
					// The loop body is empty: span widens in the update clause until both running
					// sums exceed radiusSq.
					for (; error <= radiusSq || dySq <= radiusSq; dySq += span + span, error += span++ + span) {}
					// Upper-half rows cover columns x - span + 1 up to but not including x + span,
					// clipped.
					int left = x - span + 1;
					if (left < clipMinX)
						left = clipMinX;
					int right = x + span;
					if (right > clipMaxX)
						right = clipMaxX;
					int index = left + row * screenWidth;
					for (int column = left; column < right; column++) {
						int dest = pixels[index];
						dest = ((dest & 0xff00ff) * inverse >> 8 & 0xff00ff)
								+ ((dest & 0xff00) * inverse >> 8 & 0xff00);
						pixels[index++] = colour + dest;
					}
					row++;
					// Moving down one row brings the row closer to the centre: dySq drops by 2dy -
					// 1 and error by 2(dy - 1), again differences of consecutive squares.
					dySq -= dy-- + dy;
					error -= dy + dy;
				}
				// lower half: the span narrows row by row
				span = radius;
				// From here dy is the row's distance below the centre; span restarts at radius and
				// both sums are rebuilt from dy and radiusSq.
				dy = -dy;
				error = dy * dy + radiusSq;
				dySq = error - span;
				error -= dy;
				while (row < bottom) {
					// Narrows span while both sums stay above radiusSq.
					for (; error > radiusSq && dySq > radiusSq; error -= span-- + span, dySq -= span + span) {}
					int left = x - span;
					if (left < clipMinX)
						left = clipMinX;
					int right = x + span;
					// Lower-half rows include x + span, so the right edge is clamped to clipMaxX -
					// 1 and the column loop is inclusive.
					if (right > clipMaxX - 1)
						right = clipMaxX - 1;
					int index = left + row * screenWidth;
					for (int column = left; column <= right; column++) {
						int dest = pixels[index];
						dest = ((dest & 0xff00ff) * inverse >> 8 & 0xff00ff)
								+ ((dest & 0xff00) * inverse >> 8 & 0xff00);
						pixels[index++] = colour + dest;
					}
					row++;
					error += dy + dy;
					dySq += dy++ + dy;
				}
				return;
			}
			// Same walk as the blending path with the saturating add in place of blending.
			if (mode == 2) {
				while (row < y) {
					for (; error <= radiusSq || dySq <= radiusSq; dySq += span + span, error += span++ + span) {}
					int left = x - span + 1;
					if (left < clipMinX)
						left = clipMinX;
					int right = x + span;
					if (right > clipMaxX)
						right = clipMaxX;
					int index = left + row * screenWidth;
					for (int column = left; column < right; column++) {
						int dest = pixels[index];
						int sum = colour + dest;
						int redBlue = (colour & 0xff00ff) + (dest & 0xff00ff);
						dest = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
						pixels[index++] = sum - dest | dest - (dest >>> 8);
					}
					row++;
					dySq -= dy-- + dy;
					error -= dy + dy;
				}
				span = radius;
				dy = -dy;
				error = dy * dy + radiusSq;
				dySq = error - span;
				error -= dy;
				while (row < bottom) {
					for (; error > radiusSq && dySq > radiusSq; error -= span-- + span, dySq -= span + span) {}
					int left = x - span;
					if (left < clipMinX)
						left = clipMinX;
					int right = x + span;
					if (right > clipMaxX - 1)
						right = clipMaxX - 1;
					int index = left + row * screenWidth;
					for (int column = left; column <= right; column++) {
						int dest = pixels[index];
						int sum = colour + dest;
						int redBlue = (colour & 0xff00ff) + (dest & 0xff00ff);
						dest = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
						pixels[index++] = sum - dest | dest - (dest >>> 8);
					}
					row++;
					error += dy + dy;
					dySq += dy++ + dy;
				}
				return;
			}
			throw new IllegalArgumentException();
		}
		// Mode 0 or opaque mode 1: the same walk with plain stores.
		while (row < y) {
			for (; error <= radiusSq || dySq <= radiusSq; dySq += span + span, error += span++ + span) {}
			int left = x - span + 1;
			if (left < clipMinX)
				left = clipMinX;
			int right = x + span;
			if (right > clipMaxX)
				right = clipMaxX;
			int index = left + row * screenWidth;
			for (int column = left; column < right; column++)
				pixels[index++] = colour;
			row++;
			dySq -= dy-- + dy;
			error -= dy + dy;
		}
		span = radius;
		// dy is recomputed directly as row - y, which equals the negated counter the other paths
		// use.
		dy = row - y;
		error = dy * dy + radiusSq;
		dySq = error - span;
		error -= dy;
		while (row < bottom) {
			for (; error > radiusSq && dySq > radiusSq; error -= span-- + span, dySq -= span + span) {}
			int left = x - span;
			if (left < clipMinX)
				left = clipMinX;
			int right = x + span;
			if (right > clipMaxX - 1)
				right = clipMaxX - 1;
			int index = left + row * screenWidth;
			for (int column = left; column <= right; column++)
				pixels[index++] = colour;
			row++;
			error += dy + dy;
			dySq += dy++ + dy;
		}
	}

	@Override
	final int v() {
		return 0;
	}

	@Override
	final Light createLight(int a, int b, int colour, int d, int e, float g)
	{
		return null;
	}

	/**
	 * Draws a vertical span of length pixels downward from (x, y). Nothing is drawn when x is
	 * outside the horizontal clip; otherwise the span is cut to the vertical clip, and a zero or
	 * negative remaining length writes nothing.
	 */
	@Override
	final void ya(int x, int y, int length, int colour, int mode)
	{
		if (x >= clipMinX && x < clipMaxX) {
			if (y < clipMinY) {
				length -= clipMinY - y;
				y = clipMinY;
			}
			if (y + length > clipMaxY)
				length = clipMaxY - y;
			int offset = x + y * screenWidth;
			int alpha = colour >>> 24;
			if (mode != 0 && (mode != 1 || alpha != 255)) {
				if (mode == 1) {
					colour = ((colour & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((colour & 0xff00) * alpha >> 8 & 0xff00)
							+ (alpha << 24);
					int inverse = 256 - alpha;
					for (int i = 0; i < length; i++) {
						int index = offset + i * screenWidth;
						int dest = pixels[index];
						dest = ((dest & 0xff00ff) * inverse >> 8 & 0xff00ff)
								+ ((dest & 0xff00) * inverse >> 8 & 0xff00);
						pixels[index] = colour + dest;
					}
					return;
				}
				if (mode == 2) {
					for (int i = 0; i < length; i++) {
						int index = offset + i * screenWidth;
						int dest = pixels[index];
						int sum = colour + dest;
						int redBlue = (colour & 0xff00ff) + (dest & 0xff00ff);
						dest = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
						pixels[index] = sum - dest | dest - (dest >>> 8);
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			for (int i = 0; i < length; i++)
				pixels[offset + i * screenWidth] = colour;
		}
	}

	@Override
	final boolean supportsTexturing() {
		return true;
	}

	/**
	 * The private constructor runs first so canvasMap exists before attachCanvas creates this
	 * canvas's buffer; the canvas is then passed to the subclass's setCanvas.
	 */
	SoftwareCanvas2D(Canvas canvas, TextureProvider textureSource) {
		this(textureSource);
		attachCanvas(canvas);
		setCanvas(canvas);
	}

	@Override
	abstract RenderModel createModel(ModelData data, int flags, int functions, int ambient, int contrast);

	/**
	 * Combines two flag sets by OR, so a flag set on either side stays set.
	 */
	@Override
	final int mixFlags(int existing, int incoming) {
		return existing | incoming;
	}

	@Override
	final void JA(int i)
	{
	}

	/**
	 * Derives fogDistance from fogOffset and fogScale, using a perspective depth term built from
	 * nearClip and farClip; with fogScale zero it is simply farClip. ka and sa call it whenever
	 * the fog parameters or the planes change.
	 */
	private final void updateFogDistance()
	{
		if (fogScale != 0.0F) {
			float far = farClip;
			float near = nearClip;
			// projectionTerm is -2 * near * far / (far - near), the same term as in a standard
			// perspective projection matrix; ratio is the share of fogOffset in fogOffset +
			// fogScale.
			float projectionTerm = -(2.0F * near * far) / (far - near);
			float ratio = fogOffset / (fogScale + fogOffset);
			float ratioSq = ratio * ratio;
			float fogTerm = -projectionTerm * (1.0F - ratio) * (1.0F - ratio) / fogScale;
			fogDistance = (int) (0.5F + (farClip - projectionTerm * ratioSq) / ((far + near) / (far - near) - fogTerm));
		} else
			fogDistance = farClip;
	}

	/**
	 * Projects each particle of the system's render list and passes the ones in view to
	 * drawParticle with screen position, depth and a size that shrinks with depth. Particles
	 * nearer than nearClip or deeper than fadeStart are skipped.
	 */
	@Override
	final void drawParticles(BoneSet system)
	{
		CacheNode head = system.renderList.head;
		// The list is circular with head as a sentinel, so the walk stops on returning to head.
		for (CacheNode node = head.next; node != head; node = node.next) {
			Particle particle = (Particle) node;
			// The particle coordinates carry 12 fraction bits, dropped here before the 14-bit
			// camera transform.
			int x = particle.markerHeight >> 12;
			int y = particle.markerX >> 12;
			int z = particle.timeout >> 12;
			int depth = camera.zOffset + (camera.zAxisX * x + camera.zAxisY * y + camera.zAxisZ * z >> 14);
			if (depth >= nearClip && depth <= fadeStart) {
				int screenX = centerX + focalX * (camera.xOffset + (camera.xAxisX * x + camera.xAxisY * y + camera.xAxisZ * z >> 14)) / depth;
				int screenY = centerY + focalY * (camera.yOffset + (camera.yAxisX * x + camera.yAxisY * y + camera.yAxisZ * z >> 14)) / depth;
				// Unlike the line routines, this test accepts coordinates equal to clipMaxX and
				// clipMaxY.
				if (screenX >= clipMinX && screenX <= clipMaxX && screenY >= clipMinY && screenY <= clipMaxY) {
					if (depth == 0)
						depth = 1;
					// Size scales lastX by focalX, drops 12 fraction bits and divides by depth;
					// lastX 4096 at focalX 512 and depth 256 gives 512 / 256 = 2.
					drawParticle(particle, screenX, screenY, depth, (particle.lastX * focalX >> 12) / depth);
				}
			}
		}
	}

	@Override
	final void flushFrame()
	{
	}

	@Override
	final void setAmbientLight(float f, float f2, float f3)
	{
	}

	/**
	 * Scrolls each texture that getTexturePixels marked used since the last call, clears the mark,
	 * records the tick and ages both caches. A texture scrolls once its own accumulated time
	 * reaches 20, by its definition's offset times elapsed * 50 / 1000, and whole multiples of 20
	 * are then removed from its counter.
	 */
	@Override
	final void updateParticles(int tick)
	{
		int elapsed = tick - lastTextureTick;
		for (Object object = textureCache.firstCachedObject(1); object != null; object = textureCache.firstObject(1)) {
			CachedTexture texture = (CachedTexture) object;
			// Textures not marked used keep their accumulated time unchanged.
			if (texture.used) {
				texture.elapsed += elapsed;
				// Example: accumulated 5 plus elapsed 40 gives 45, so steps is 2, offsetX 4
				// scrolls by 4 * 40 * 50 / 1000 = 8, and 5 is left over.
				int steps = texture.elapsed / 20;
				if (steps > 0) {
					ColourOverlay def = textureSource.getEntry(-26679, texture.textureId);
					texture.scroll(def.offsetX * elapsed * 50 / 1000, def.offsetY * elapsed * 50 / 1000);
					texture.elapsed -= steps * 20;
				}
				texture.used = false;
			}
		}
		lastTextureTick = tick;
		// Both caches are aged with the same argument after the scroll pass.
		modelCache.evictExpired(5, (byte) 118);
		textureCache.evictExpired(5, (byte) 99);
	}

	/**
	 * Releases the mix buffers if the constructor took them and drops the canvas references;
	 * present then throws IllegalStateException because canvas is null, and isDisposed reports the
	 * flag set here.
	 */
	@Override
	final void dispose()
	{
		if (buffersHeld) {
			TextureOperationLines.releaseMixBuffers(false, false, true);
			buffersHeld = false;
		}
		canvasBuffer = null;
		canvas = null;
		canvasMap = null;
		disposed = true;
	}

	/**
	 * Draws a line like drawLine but writes only pixels inside both the clip rectangle and the
	 * span mask placed at (maskX, maskY). There are no separate horizontal and vertical cases; the
	 * x-major and y-major stepping handles them.
	 */
	@Override
	final void drawMaskedLine(int x1, int y1, int x2, int y2, int colour, int mode, GameStateReset mask, int maskX, int maskY)
	{
		JavaSpanMask javaMask = (JavaSpanMask) mask;
		int[] rowStarts = javaMask.rowStarts;
		int[] rowLengths = javaMask.rowLengths;
		// minY..maxY (exclusive) is the overlap of the vertical clip and the mask rows, so row = y
		// - maskY indexes a valid mask row wherever it is used.
		int minY = clipMinY > maskY ? clipMinY : maskY;
		int maxY = clipMaxY < maskY + rowStarts.length ? clipMaxY : maskY + rowStarts.length;
		x2 -= x1;
		y2 -= y1;
		// Same endpoint swap as drawLine, leaving the major-axis delta non-negative.
		if (x2 + y2 < 0) {
			x1 += x2;
			x2 = -x2;
			y1 += y2;
			y2 = -y2;
		}
		if (x2 > y2) {
			y1 <<= 16;
			y1 += 32768;
			y2 <<= 16;
			int step = (int) Math.floor((double) y2 / x2 + 0.5);
			x2 += x1;
			if (x1 < clipMinX) {
				y1 += step * (clipMinX - x1);
				x1 = clipMinX;
			}
			if (x2 >= clipMaxX)
				x2 = clipMaxX - 1;
			int alpha = colour >>> 24;
			if (mode != 0 && (mode != 1 || alpha != 255)) {
				if (mode == 1) {
					colour = ((colour & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((colour & 0xff00) * alpha >> 8 & 0xff00)
							+ (alpha << 24);
					int inverse = 256 - alpha;
					for (; x1 <= x2; x1++) {
						int y = y1 >> 16;
						// A pixel is written when its row lies inside minY..maxY and its column
						// inside that mask row's span.
						int row = y - maskY;
						if (y >= minY && y < maxY) {
							int start = maskX + rowStarts[row];
							if (x1 >= start && x1 < start + rowLengths[row]) {
								int index = x1 + y * screenWidth;
								int dest = pixels[index];
								dest = ((dest & 0xff00ff) * inverse >> 8 & 0xff00ff)
										+ ((dest & 0xff00) * inverse >> 8 & 0xff00);
								pixels[index] = colour + dest;
							}
						}
						y1 += step;
					}
					return;
				}
				if (mode == 2) {
					for (; x1 <= x2; x1++) {
						int y = y1 >> 16;
						int row = y - maskY;
						if (y >= minY && y < maxY) {
							int start = maskX + rowStarts[row];
							if (x1 >= start && x1 < start + rowLengths[row]) {
								int index = x1 + y * screenWidth;
								int dest = pixels[index];
								int sum = colour + dest;
								int redBlue = (colour & 0xff00ff) + (dest & 0xff00ff);
								dest = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
								pixels[index] = sum - dest | dest - (dest >>> 8);
							}
						}
						y1 += step;
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			for (; x1 <= x2; x1++) {
				int y = y1 >> 16;
				int row = y - maskY;
				if (y >= minY && y < maxY) {
					int start = maskX + rowStarts[row];
					if (x1 >= start && x1 < start + rowLengths[row])
						pixels[x1 + y * screenWidth] = colour;
				}
				y1 += step;
			}
			return;
		}
		x1 <<= 16;
		x1 += 32768;
		x2 <<= 16;
		// For a zero-length line dx and dy are both 0: the double division 0.0 / 0 is NaN, which
		// the int cast turns into 0, so only the start pixel is tested.
		int step = (int) Math.floor((double) x2 / y2 + 0.5);
		y2 += y1;
		// Rows above minY are skipped with x advanced one step per row, and the last row is
		// clamped to maxY - 1.
		if (y1 < minY) {
			x1 += step * (minY - y1);
			y1 = minY;
		}
		if (y2 >= maxY)
			y2 = maxY - 1;
		int alpha = colour >>> 24;
		if (mode != 0 && (mode != 1 || alpha != 255)) {
			if (mode == 1) {
				colour = ((colour & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((colour & 0xff00) * alpha >> 8 & 0xff00)
						+ (alpha << 24);
				int inverse = 256 - alpha;
				for (; y1 <= y2; y1++) {
					int x = x1 >> 16;
					int row = y1 - maskY;
					int start = maskX + rowStarts[row];
					if (x >= clipMinX && x < clipMaxX && x >= start && x < start + rowLengths[row]) {
						int index = x + y1 * screenWidth;
						int dest = pixels[index];
						dest = ((dest & 0xff00ff) * inverse >> 8 & 0xff00ff)
								+ ((dest & 0xff00) * inverse >> 8 & 0xff00);
						pixels[x + y1 * screenWidth] = colour + dest;
					}
					x1 += step;
				}
				return;
			}
			if (mode == 2) {
				for (; y1 <= y2; y1++) {
					int x = x1 >> 16;
					int row = y1 - maskY;
					int start = maskX + rowStarts[row];
					if (x >= clipMinX && x < clipMaxX && x >= start && x < start + rowLengths[row]) {
						int index = x + y1 * screenWidth;
						int dest = pixels[index];
						int sum = colour + dest;
						int redBlue = (colour & 0xff00ff) + (dest & 0xff00ff);
						dest = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
						pixels[index] = sum - dest | dest - (dest >>> 8);
					}
					x1 += step;
				}
				return;
			}
			throw new IllegalArgumentException();
		}
		for (; y1 <= y2; y1++) {
			int x = x1 >> 16;
			int row = y1 - maskY;
			int start = maskX + rowStarts[row];
			if (x >= clipMinX && x < clipMaxX && x >= start && x < start + rowLengths[row])
				pixels[x + y1 * screenWidth] = colour;
			x1 += step;
		}
	}

	/**
	 * Returns the pixels of texture id, building and caching the texture on first use; returns
	 * null when the provider has no entry for id. The texture is marked used so updateParticles
	 * scrolls it.
	 */
	final int[] getTexturePixels(int id)
	{
		CachedTexture texture;
		// Lookup and insertion happen under the cache's lock, so two threads asking for a new id
		// can't both build and insert it.
		synchronized (textureCache) {
			texture = (CachedTexture) textureCache.get((byte) -107, id);
			if (texture == null) {
				if (!textureSource.hasEntry(id, (byte) -50))
					return null;
				ColourOverlay def = textureSource.getEntry(-26679, id);
				// 128 by 128 unless the definition or the toolkit asks for low detail, which gives
				// 64 by 64.
				int size = !def.lowDetail && !lowDetail ? 128 : 64;
				texture = new CachedTexture(id, size, textureSource.getPixels(size, size, 23117, true, id, 0.7F), def.repeat);
				textureCache.put(texture, id, (byte) -102);
			}
		}
		// Set outside the lock; updateParticles reads and clears it.
		texture.used = true;
		return texture.getPixels();
	}

	@Override
	final Glyph getGlyph(int id)
	{
		return null;
	}

	@Override
	final void setFogTable(int i, Light[] lights)
	{
	}

	/**
	 * Builds a sprite from indexed glyph data. With ignoreAlpha and no alpha plane, the pixel
	 * indices and palette are copied into new arrays for an IndexedJavaSprite; otherwise each
	 * index is expanded through the palette into ARGB for an alpha or opaque sprite. The glyph's
	 * offsets and full size are passed to EA at the end.
	 */
	@Override
	final Sprite createSpriteFromPixels(FontGlyphs fontGlyphs, boolean ignoreAlpha)
	{
		int[] palette = fontGlyphs.palette;
		byte[] pixels = fontGlyphs.pixels;
		int width = fontGlyphs.width;
		int height = fontGlyphs.height;
		JavaSprite sprite;
		if (ignoreAlpha && fontGlyphs.alpha == null) {
			int[] alteredPalette = new int[palette.length];
			byte[] alteredPixels = new byte[width * height];
			for (int y = 0; y < height; y++) {
				int rowOffset = y * width;
				for (int x = 0; x < width; x++)
					alteredPixels[rowOffset + x] = pixels[rowOffset + x];
			}
			for (int i = 0; i < palette.length; i++)
				alteredPalette[i] = palette[i];
			sprite = new IndexedJavaSprite(this, alteredPixels, alteredPalette, width, height);
		} else {
			int[] alteredPixels = new int[width * height];
			byte[] alteredAlpha = fontGlyphs.alpha;
			if (alteredAlpha != null) {
				// The alpha byte becomes the top byte; shifting by 24 discards the byte's sign
				// extension, so an alpha of 0xff gives 0xff000000.
				for (int y = 0; y < height; y++) {
					int d = y * width;
					for (int x = 0; x < width; x++)
						alteredPixels[d + x] = palette[pixels[d + x] & 0xff] | alteredAlpha[d + x] << 24;
				}
				sprite = new AlphaJavaSprite(this, alteredPixels, width, height);
			} else {
				for (int y = 0; y < height; y++) {
					int d = y * width;
					for (int x = 0; x < width; x++) {
						int palettePixel = palette[pixels[d + x] & 0xff];
						// Palette colour 0 becomes the transparent value 0; every other colour is
						// forced opaque.
						alteredPixels[d + x] = palettePixel != 0 ? 0xff000000 | palettePixel : 0;
					}
				}
				sprite = new OpaqueJavaSprite(this, alteredPixels, width, height);
			}
		}
		sprite.EA(fontGlyphs.offsetX, fontGlyphs.offsetY, fontGlyphs.fullWidth, fontGlyphs.fullHeight);
		return sprite;
	}

	/**
	 * Copies a width by height block at (x, y) out of the pixel buffer row by row. No clipping is
	 * applied, so the block must lie inside the buffer.
	 */
	@Override
	final int[] KA(int x, int y, int width, int height)
	{
		int[] result = new int[width * height];
		int out = 0;
		for (int row = 0; row < height; row++) {
			int offset = (y + row) * screenWidth + x;
			for (int column = 0; column < width; column++)
				result[out++] = pixels[offset + column];
		}
		return result;
	}

	@Override
	final GameStateReset createMask(int width, int height, int[] rowStarts, int[] rowLengths)
	{
		return new JavaSpanMask(width, height, rowStarts, rowLengths);
	}

	@Override
	abstract void drawModelBatch(RenderModel[] renderModels, BoneSet system, Camera camera, SceneLight[] lights, int count);

	/**
	 * Copies the whole canvas buffer to the canvas at (0, 0). Without a canvas or buffer it throws
	 * IllegalStateException; any exception while drawing is swallowed and a repaint requested
	 * instead.
	 */
	@Override
	final void present() throws ToolkitException
	{
		if (canvas == null || canvasBuffer == null)
			throw new IllegalStateException("off");
		try {
			Graphics graphics = canvas.getGraphics();
			canvasBuffer.drawAt(graphics, 22249, 0, 0);
		} catch (Exception exception) {
			canvas.repaint();
		}
	}

	@Override
	final void setBounds(int x, int y, int width, int height)
	{
	}

	/**
	 * Copies a block of the pixel buffer into a new sprite, with alpha choosing the blending
	 * sprite class. As in KA, no clipping is applied.
	 */
	@Override
	final Sprite grabSprite(int x, int y, int width, int height, boolean alpha)
	{
		int[] copy = new int[width * height];
		int offset = y * screenWidth + x;
		int skip = screenWidth - width;
		for (int row = 0; row < height; row++) {
			int rowStart = row * width;
			for (int column = 0; column < width; column++)
				copy[rowStart + column] = pixels[offset++];
			offset += skip;
		}
		if (alpha)
			return new AlphaJavaSprite(this, copy, width, height);
		return new OpaqueJavaSprite(this, copy, width, height);
	}

	@Override
	abstract void drawSceneBatch(RenderModel[] renderModels, Camera camera, SceneLight[] lights, int count);

	@Override
	final void setFogState(Glyph fog)
	{
	}

	/**
	 * Stores the brightness scaled by 65535; 0.5 becomes 32767.
	 */
	@Override
	final void ha(float brightness) {
		this.brightness = (int) (brightness * 65535.0F);
	}

	@Override
	void setShading(boolean state)
	{
	}

	@Override
	abstract void drawTexturedQuad(int x1, int y1, int x2, int y2, int x3, int y3, int colour1, int colour2, int colour3, int mode);

	/**
	 * Stores intensity and ambient scaled by 65535 and the light direction normalised to length
	 * 65535. Direction (0, 0, 2) has length 2 and gives lightZ = 65535 with lightX and lightY 0; a
	 * zero vector divides 0 by 0, giving NaN, which the int casts turn into 0.
	 */
	@Override
	final void YA(int i, float intensity, float ambient, float x, float y, float z)
	{
		lightIntensity = (int) (intensity * 65535.0F);
		lightAmbient = (int) (ambient * 65535.0F);
		float length = (float) Math.sqrt(x * x + y * y + z * z);
		lightX = (int) (x * 65535.0F / length);
		lightY = (int) (y * 65535.0F / length);
		lightZ = (int) (z * 65535.0F / length);
	}

	/**
	 * Replaces the clip rectangle, clamping it to the screen: negative minimums become 0 and
	 * maximums beyond the screen become its size.
	 */
	@Override
	final void ca(int x1, int y1, int x2, int y2)
	{
		if (x1 < 0)
			x1 = 0;
		if (y1 < 0)
			y1 = 0;
		if (x2 > screenWidth)
			x2 = screenWidth;
		if (y2 > screenHeight)
			y2 = screenHeight;
		clipMinX = x1;
		clipMaxX = x2;
		clipMinY = y1;
		clipMaxY = y2;
		recomputeClipping();
	}

	/**
	 * Sets the fog parameters and rederives fogDistance.
	 */
	@Override
	final void ka(float offset, float scale)
	{
		fogOffset = offset;
		fogScale = scale;
		updateFogDistance();
	}

	/**
	 * Returns pendingStatCount and zeroes it.
	 */
	@Override
	final int SA()
	{
		int i = pendingStatCount;
		pendingStatCount = 0;
		return i;
	}

	/**
	 * Writes the clip rectangle as min x, min y, max x, max y into out, which needs at least four
	 * slots.
	 */
	@Override
	final void A(int[] out)
	{
		out[0] = clipMinX;
		out[1] = clipMinY;
		out[2] = clipMaxX;
		out[3] = clipMaxY;
	}

	@Override
	abstract void setThreadCount(int count);

	@Override
	final void setDebugConsole(DebugConsole debugConsole)
	{
	}

	/**
	 * Sets the camera field used by FA, na and drawParticles; getCamera reads the calling thread's
	 * context instead of this field.
	 */
	@Override
	final void setCamera(Camera camera)
	{
		this.camera = (JavaCamera) camera;
	}

	/**
	 * Same as getTexturePixels but fills a new texture from the provider's int pixel form; both
	 * share one cache, so whichever call builds an id first decides its pixels.
	 */
	final int[] getTexturePixelsArgb(int id)
	{
		CachedTexture texture;
		synchronized (textureCache) {
			texture = (CachedTexture) textureCache.get((byte) -92, id);
			if (texture == null) {
				if (!textureSource.hasEntry(id, (byte) -50))
					return null;
				ColourOverlay def = textureSource.getEntry(-26679, id);
				int size = !def.lowDetail && !lowDetail ? 128 : 64;
				texture = new CachedTexture(id, size, textureSource.getIntPixels(id, size, 0.7F, size, true, 109), def.repeat);
				textureCache.put(texture, id, (byte) -102);
			}
		}
		texture.used = true;
		return texture.getPixels();
	}

	/**
	 * Outlines a rectangle: full-width top and bottom spans and side spans of height - 2 between
	 * them, so corners are not covered twice; heights of 2 or less leave the sides empty.
	 */
	@Override
	final void drawRect(int x, int y, int width, int height, int colour, int mode)
	{
		e(x, y, width, colour, mode);
		e(x, y + height - 1, width, colour, mode);
		ya(x, y + 1, height - 2, colour, mode);
		ya(x + width - 1, y + 1, height - 2, colour, mode);
	}

	@Override
	final boolean isShadowed() {
		return false;
	}

	/**
	 * Makes sure a GraphicsBuffer exists for canvas, keyed by its hash code; an existing entry is
	 * reused. The current canvas is not changed here.
	 */
	@Override
	final void attachCanvas(Canvas canvas)
	{
		GraphicsBuffer buffer = (GraphicsBuffer) canvasMap.get(-17305, canvas.hashCode());
		if (buffer == null) {
			buffer = Server.createCanvasBuffer(73, canvas);
			canvasMap.put(canvas.hashCode(), 1, buffer);
		}
	}

	@Override
	final boolean isVSync() {
		return false;
	}

	/**
	 * Reports the tiled flag of the provider's definition for id.
	 */
	final boolean hasTextureFlag(int id)
	{
		return textureSource.getEntry(-26679, id).tiled;
	}

	@Override
	void refresh()
	{
	}

	/**
	 * Stretches a one-byte-per-pixel mask over a width by height rectangle, writing foreground
	 * where the mask byte is non-zero and background elsewhere. Mask coordinates are stepped in
	 * 16.16 fixed point, and clipping trims the rectangle while advancing the mask coordinates to
	 * match. Nothing happens for a zero or negative size.
	 */
	@Override
	final void ma(int x, int y, int width, int height, int background, int foreground, byte[] mask, int maskWidth, int mode)
	{
		if (width > 0 && height > 0) {
			int u = 0;
			int v = 0;
			// Mask columns per screen pixel in 16.16: maskWidth 8 over width 16 gives 32768, so
			// each mask column covers two pixels.
			int uStep = (maskWidth << 16) / width;
			// The mask has mask.length / maskWidth rows, stepped the same way.
			int vStep = (mask.length / maskWidth << 16) / height;
			int offset = x + y * screenWidth;
			int skip = screenWidth - width;
			// Bottom and right clipping only shorten the rectangle (the right cut also lengthens
			// the row skip); top and left clipping also move offset and the mask coordinate by the
			// rows or columns cut.
			if (y + height > clipMaxY)
				height -= y + height - clipMaxY;
			if (y < clipMinY) {
				int cut = clipMinY - y;
				height -= cut;
				offset += cut * screenWidth;
				v += vStep * cut;
			}
			if (x + width > clipMaxX) {
				int cut = x + width - clipMaxX;
				width -= cut;
				skip += cut;
			}
			if (x < clipMinX) {
				int cut = clipMinX - x;
				width -= cut;
				offset += cut;
				u += uStep * cut;
				skip += cut;
			}
			int backgroundAlpha = background >>> 24;
			int foregroundAlpha = foreground >>> 24;
			// Mode 0, or mode 1 with both colours fully opaque, uses the plain store below.
			if (mode != 0 && (mode != 1 || backgroundAlpha != 255 || foregroundAlpha != 255)) {
				if (mode == 1) {
					// rowU keeps the clipped starting column so each row restarts from it.
					int rowU = u;
					for (int row = -height; row < 0; row++) {
						int maskRow = (v >> 16) * maskWidth;
						for (int column = -width; column < 0; column++) {
							int source = background;
							if (mask[(u >> 16) + maskRow] != 0)
								source = foreground;
							int sourceAlpha = source >>> 24;
							// The blend weight here is 255 - alpha with a shift by 8, unlike the
							// 256 - alpha the span routines use.
							int inverse = 255 - sourceAlpha;
							int dest = pixels[offset];
							pixels[offset++] = ((source & 0xff00ff) * sourceAlpha + (dest & 0xff00ff) * inverse
									& ~0xff00ff) + ((source & 0xff00) * sourceAlpha + (dest & 0xff00) * inverse & 0xff0000)
									>> 8;
							u += uStep;
						}
						v += vStep;
						u = rowU;
						offset += skip;
					}
					return;
				}
				if (mode == 2) {
					int rowU = u;
					for (int row = -height; row < 0; row++) {
						int maskRow = (v >> 16) * maskWidth;
						for (int column = -width; column < 0; column++) {
							int source = background;
							if (mask[(u >> 16) + maskRow] != 0)
								source = foreground;
							// A zero source colour adds nothing, so the pixel is skipped.
							if (source != 0) {
								int dest = pixels[offset];
								int sum = source + dest;
								int redBlue = (source & 0xff00ff) + (dest & 0xff00ff);
								dest = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
								pixels[offset++] = sum - dest | dest - (dest >>> 8);
							} else
								offset++;
							u += uStep;
						}
						v += vStep;
						u = rowU;
						offset += skip;
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			int rowU = u;
			for (int row = -height; row < 0; row++) {
				int maskRow = (v >> 16) * maskWidth;
				for (int column = -width; column < 0; column++) {
					if (mask[(u >> 16) + maskRow] != 0)
						pixels[offset++] = foreground;
					else
						pixels[offset++] = background;
					u += uStep;
				}
				v += vStep;
				u = rowU;
				offset += skip;
			}
		}
	}

	@Override
	final int IA() {
		return farClip;
	}

	@Override
	final void end()
	{
	}

	/**
	 * Sets the near and far planes, keeps fadeStart 255 below far, and rederives fogDistance.
	 */
	@Override
	final void sa(int near, int far)
	{
		nearClip = near;
		farClip = far;
		fadeStart = farClip - 255;
		updateFogDistance();
	}

	@Override
	final boolean isTextured() {
		return false;
	}

	/**
	 * Fills a rectangle cut to the clip rectangle; nothing is drawn when the cut leaves no width
	 * or height.
	 */
	@Override
	final void C(int x, int y, int width, int height, int colour, int mode)
	{
		if (x < clipMinX) {
			width -= clipMinX - x;
			x = clipMinX;
		}
		if (y < clipMinY) {
			height -= clipMinY - y;
			y = clipMinY;
		}
		if (x + width > clipMaxX)
			width = clipMaxX - x;
		if (y + height > clipMaxY)
			height = clipMaxY - y;
		if (width <= 0 || height <= 0 || x > clipMaxX || y > clipMaxY)
			return;
		int off = screenWidth - width;
		int pos = x + y * screenWidth;
		int alpha = colour >>> 24;
		if (mode != 0 && (mode != 1 || alpha != 255)) {
			if (mode == 1) {
				// Premultiplies as in e, but green is shifted down before the multiply and masked
				// with ~0xff00ff, which also keeps a scaled alpha in the top byte.
				colour = ((colour & 0xff00ff) * alpha >> 8 & 0xff00ff) + (((colour & ~0xff00ff) >>> 8) * alpha & ~0xff00ff);
				int inverse = 256 - alpha;
				for (int row = 0; row < height; row++) {
					for (int column = -width; column < 0; column++) {
						int dest = pixels[pos];
						dest = ((dest & 0xff00ff) * inverse >> 8 & 0xff00ff) + (((dest & ~0xff00ff) >>> 8) * inverse & ~0xff00ff);
						pixels[pos++] = colour + dest;
					}
					pos += off;
				}
				return;
			}
			if (mode == 2) {
				for (int row = 0; row < height; row++) {
					for (int column = -width; column < 0; column++) {
						int dest = pixels[pos];
						int sum = colour + dest;
						int redBlue = (colour & 0xff00ff) + (dest & 0xff00ff);
						dest = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
						pixels[pos++] = sum - dest | dest - (dest >>> 8);
					}
					pos += off;
				}
				return;
			}
			throw new IllegalArgumentException();
		}
		// opaque fill, unrolled eight pixels at a time
		int blocks = width >> 3;
		int rest = width & 0x7;
		// pos moves back one pixel because every store pre-increments it; width 19 gives two
		// blocks of eight and three single stores per row.
		pos--;
		for (int row = -height; row < 0; row++) {
			for (x = blocks; x > 0; x--) {
				pixels[++pos] = colour;
				pixels[++pos] = colour;
				pixels[++pos] = colour;
				pixels[++pos] = colour;
				pixels[++pos] = colour;
				pixels[++pos] = colour;
				pixels[++pos] = colour;
				pixels[++pos] = colour;
			}
			for (x = rest; x > 0; x--)
				pixels[++pos] = colour;
			pos += off;
		}
	}

	/**
	 * Picks the font class from the glyphs: with ignoreAlpha, any glyph with an alpha plane
	 * selects the alpha font and none selects the opaque font; without ignoreAlpha, only glyphs
	 * without alpha are accepted, for the palette font, and any alpha plane throws
	 * IllegalArgumentException.
	 */
	@Override
	final ToolkitFont createFont(RtFontMetrics metrics, FontGlyphs[] fontGlyphs, boolean ignoreAlpha)
	{
		int[] widths = new int[fontGlyphs.length];
		int[] heights = new int[fontGlyphs.length];
		boolean hasAlpha = false;
		for (int i = 0; i < fontGlyphs.length; i++) {
			widths[i] = fontGlyphs[i].width;
			heights[i] = fontGlyphs[i].height;
			if (fontGlyphs[i].alpha != null)
				hasAlpha = true;
		}
		if (ignoreAlpha)
			if (hasAlpha)
				return new AlphaJavaFont(this, metrics, fontGlyphs, widths, heights);
			else
				return new OpaqueJavaFont(this, metrics, fontGlyphs, widths, heights);
		if (hasAlpha)
			throw new IllegalArgumentException("");
		return new SoftwarePaletteFont(this, metrics, fontGlyphs, widths, heights);
	}

	@Override
	final boolean isFullscreen() {
		return false;
	}

	/**
	 * Clears the current canvas through setCanvas(null) when it is the one being detached, then
	 * calls unlink on its buffer if canvasMap holds one.
	 */
	@Override
	final void detachCanvas(Canvas canvas)
	{
		if (this.canvas == canvas)
			setCanvas(null);
		GraphicsBuffer buffer = (GraphicsBuffer) canvasMap.get(-17305, canvas.hashCode());
		if (buffer != null)
			buffer.unlink(1);
	}

	@Override
	final boolean isMultiThreaded() {
		return false;
	}

	@Override
	final boolean isResizable() {
		return false;
	}

	@Override
	abstract void setCanvasLayer(Canvas canvas);

	/**
	 * Empties both the texture and the model cache.
	 */
	@Override
	final void resetTextureCache() {
		textureCache.reset(1);
		modelCache.reset(1);
	}

	/**
	 * Sets depth, colour and flags like AA but without saving the colour or marking the state
	 * pushed.
	 */
	@Override
	final void LA(int fogDepth, int fogColour, int flags, int c)
	{
		stateDepth = fogDepth;
		stateColour = fogColour;
		stateFlags = flags;
	}

	/**
	 * Restores the colour saved by AA; without an earlier AA this restores the value set at
	 * construction, 0.
	 */
	@Override
	final void k()
	{
		stateColour = savedScreenState;
		statePushed = false;
	}

	/**
	 * Called by ca, Q, F and m after the clip rectangle or projection changes, so the subclass can
	 * bring its derived clip state up to date.
	 */
	abstract void recomputeClipping();

	/**
	 * Makes the depth buffer, where the toolkit keeps one, nearer than nothing again.
	 */
	abstract void clearDepthBuffer();

	@Override
	final boolean isDirect() {
		return true;
	}

	@Override
	abstract void setTextureQuality(int mode);

	@Override
	final boolean isUsingFog() {
		return false;
	}

	/**
	 * Returns the thread context bound to the given thread; getCamera passes
	 * Thread.currentThread().
	 */
	abstract ThreadContext getThreadState(Runnable runnable);

	/**
	 * Intersects the clip rectangle with the given one: each edge only moves inward, so repeated
	 * calls can only narrow the clip until F or ca resets it.
	 */
	@Override
	final void Q(int x1, int y1, int x2, int y2) {
		if (clipMinX < x1)
			clipMinX = x1;
		if (clipMinY < y1)
			clipMinY = y1;
		if (clipMaxX > x2)
			clipMaxX = x2;
		if (clipMaxY > y2)
			clipMaxY = y2;
		recomputeClipping();
	}

	@Override
	abstract RtTerrain createTerrain(int sizeX, int sizeZ, int[][] heights, int[][] shades, int tileScale, int flags, int waterLevel);

	@Override
	final boolean supportsAlpha() {
		return true;
	}

	final boolean isTextureLoaded(int id)
	{
		return textureSource.hasEntry(id, (byte) -50);
	}

	@Override
	final LabelInfo getInfo()
	{
		return new LabelInfo(0, "Pure Java", 1, "CPU", 0L);
	}

	@Override
	abstract void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int colour);

	@Override
	final void drawTextured(RenderModel model, BoneSet system, Camera camera, SegmentEffect bounds, int i)
	{
		((RenderModelImpl) model).render(camera, bounds, system, i);
	}

	/**
	 * Resets the clip rectangle to the whole screen.
	 */
	@Override
	final void F() {
		clipMinX = 0;
		clipMinY = 0;
		clipMaxX = screenWidth;
		clipMaxY = screenHeight;
		recomputeClipping();
	}

	/**
	 * Returns the bits of mask not set in flags, with the bits 0x20800 counted as set. For flags
	 * 0, mask 0x800 gives 0 and mask 0x1 gives 0x1.
	 */
	@Override
	final int maskFlags(int flags, int mask)
	{
		flags |= 0x20800;
		return flags & mask ^ mask;
	}

	@Override
	final boolean supportsProjectedPoints() {
		return false;
	}

	/**
	 * Returns the low 16 bits of the definition's rotation value for id.
	 */
	final int getTextureWidth(int id)
	{
		return textureSource.getEntry(-26679, id).rotation & 0xffff;
	}

	@Override
	final int U() {
		return nearClip;
	}

	@Override
	final void setPolyOffset(int i)
	{
	}

	/**
	 * True when the toolkit or the definition for id is in low-detail mode, the same condition
	 * that selects 64-pixel textures.
	 */
	final boolean isTextureUsable(int id)
	{
		if (lowDetail || textureSource.getEntry(-26679, id).lowDetail) {
			return true;
		}
		return false;
	}

	@Override
	abstract boolean isReady();

	@Override
	final boolean isCompressed() {
		return false;
	}

	/**
	 * Sets the default state: near 50 and far 3500 (so fadeStart 3245 and fogDistance 3500), focal
	 * lengths 512, a model cache created with 16 and a texture cache with 256, and a fresh camera.
	 * The clip rectangle starts at 0, 0, 0, 0 until ca or F sets it.
	 */
	private SoftwareCanvas2D(TextureProvider textureSource) {
		super(textureSource);
		canvasMap = new HashTable(4);
		savedScreenState = 0;
		farClip = 3500;
		clipMaxX = 0;
		lowDetail = false;
		clipMinX = 0;
		focalY = 512;
		brightness = 75518;
		takenStatCount = 0;
		fadeStart = farClip - 255;
		clipMaxY = 0;
		statePushed = false;
		fogDistance = 3500;
		stateDepth = 0;
		stateColour = 0;
		clipMinY = 0;
		pendingStatCount = 0;
		stateFlags = 0;
		nearClip = 50;
		lightIntensity = 45823;
		lightAmbient = 78642;
		focalX = 512;
		modelCache = new ResizeHelper(16);
		currentId = -1;
		textureCache = new ResizeHelper(256);
		camera = new JavaCamera();
		// setThreadCount is abstract, so the subclass's version runs here before the subclass's
		// own field initialisers; slot 0 is then bound to the constructing thread.
		setThreadCount(1);
		initThread(0);
		// buffersHeld is set after this call so dispose knows to call releaseMixBuffers.
		TextureOperationLines.refreshUiState(false, true, -67);
		buffersHeld = true;
	}

	@Override
	final void setupFrame()
	{
	}

	@Override
	final void setStateSnapshotUnused(boolean state)
	{
	}

	final boolean isDisposed() {
		return disposed;
	}

	abstract void drawTexturedTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int colour1, int colour2, int colour3, int mode);

	/**
	 * Copies only the first count rectangles from the buffer to the canvas, skipping any that lie
	 * wholly left of or above the screen or start beyond its right or bottom edge; failures fall
	 * back to a repaint as in present().
	 */
	@Override
	final void present(Rectangle[] rectangles, int count) throws ToolkitException
	{
		if (canvas == null || canvasBuffer == null)
			throw new IllegalStateException("off");
		try {
			Graphics graphics = canvas.getGraphics();
			for (int i = 0; i < count; i++) {
				Rectangle rectangle = rectangles[i];
				if (rectangle.x <= screenWidth && rectangle.y <= screenHeight && rectangle.x + rectangle.width > 0
						&& rectangle.y + rectangle.height > 0)
					canvasBuffer.drawTile(rectangle.height, rectangle.width, rectangle.y, graphics, (byte) -117, rectangle.x);
			}
		} catch (Exception exception) {
			canvas.repaint();
		}
	}

	/**
	 * Draws a horizontal span of length pixels rightward from (x, y). Nothing is drawn when y is
	 * outside the vertical clip; otherwise the span is cut to the horizontal clip, and a zero or
	 * negative remaining length writes nothing.
	 */
	@Override
	final void e(int x, int y, int length, int colour, int mode)
	{
		if (y >= clipMinY && y < clipMaxY) {
			if (x < clipMinX) {
				length -= clipMinX - x;
				x = clipMinX;
			}
			if (x + length > clipMaxX)
				length = clipMaxX - x;
			int offset = x + y * screenWidth;
			int alpha = colour >>> 24;
			if (mode != 0 && (mode != 1 || alpha != 255)) {
				if (mode == 1) {
					colour = ((colour & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((colour & 0xff00) * alpha >> 8 & 0xff00)
							+ (alpha << 24);
					int inverse = 256 - alpha;
					for (int i = 0; i < length; i++) {
						int dest = pixels[offset + i];
						dest = ((dest & 0xff00ff) * inverse >> 8 & 0xff00ff)
								+ ((dest & 0xff00) * inverse >> 8 & 0xff00);
						pixels[offset + i] = colour + dest;
					}
					return;
				}
				if (mode == 2) {
					for (int i = 0; i < length; i++) {
						int dest = pixels[offset + i];
						int sum = colour + dest;
						int redBlue = (colour & 0xff00ff) + (dest & 0xff00ff);
						dest = (redBlue & 0x1000100) + (sum - redBlue & 0x10000);
						pixels[offset + i] = sum - dest | dest - (dest >>> 8);
					}
					return;
				}
				throw new IllegalArgumentException();
			}
			for (int i = 0; i < length; i++)
				pixels[offset + i] = colour;
		}
	}

	/**
	 * Projects a world point and writes its screen x and y, relative to minScreenX and minScreenY,
	 * and its depth into out[0..2]. Points nearer than nearClip, beyond farClip or outside the
	 * screen limits give -1 in all three slots.
	 */
	@Override
	final void na(int x, int y, int z, int[] out)
	{
		int depth = camera.zOffset + (camera.zAxisX * x + camera.zAxisY * y + camera.zAxisZ * z >> 14);
		if (depth >= nearClip && depth <= farClip) {
			int screenX = focalX * (camera.xOffset + (camera.xAxisX * x + camera.xAxisY * y + camera.xAxisZ * z >> 14)) / depth;
			int screenY = focalY * (camera.yOffset + (camera.yAxisX * x + camera.yAxisY * y + camera.yAxisZ * z >> 14)) / depth;
			if (screenX >= minScreenX && screenX <= maxScreenX && screenY >= minScreenY && screenY <= maxScreenY) {
				out[0] = screenX - minScreenX;
				out[1] = screenY - minScreenY;
				out[2] = depth;
			} else {
				out[2] = -1;
				out[1] = -1;
				out[0] = -1;
			}
		} else {
			out[2] = -1;
			out[1] = -1;
			out[0] = -1;
		}
	}

	/**
	 * Stores a scene entity (an interactive object, or an entity drawn for one frame) on every
	 * tile it covers (minX..maxX by minZ..maxZ) of its plane, creating missing tiles. Gives
	 * false, and stores nothing, when the footprint leaves the scene.
	 */
	static final boolean addInteractive(SceneEntity object, boolean check)
	{
		ViewportOffset[][][] tiles = TileGrid.tiles;
		// A missing grid or a plane outside it rejects the entity before anything is stored.
		if (tiles == null || object.plane < 0 || object.plane >= tiles.length)
			return false;
		ViewportOffset[][] plane = tiles[object.plane];
		// The footprint is checked against plane.length and against the length of column maxX;
		// minX and minZ must be non-negative.
		if (object.minX < 0 || object.minZ < 0 || object.maxX >= plane.length || object.maxZ >= plane[object.maxX].length)
			return false;
		for (int x = object.minX; x <= object.maxX; x++) {
			for (int z = object.minZ; z <= object.maxZ; z++) {
				// The tile is read back from the array after loadTile.
				if (plane[x][z] == null)
					CameraZoom.loadTile(object.plane, x, z);
				ViewportOffset tile = plane[x][z];
				// Takes a link from the shared free list when one is pooled.
				PoolNode link = ParticleList.poolNode;
				if (link != null) {
					ParticleList.poolNode = link.next;
					PoolStats.unusedCount2--;
				} else
					link = new PoolNode();
				link.owner = object;
				// The sides of the tile that lie inside the object, in the layout of edgeFlags.
				link.resetIndex = (x > object.minX ? 1 : 0) + (x < object.maxX ? 4 : 0) + (z > object.minZ ? 8 : 0) + (z < object.maxZ ? 2 : 0);
				tile.edgeFlags |= link.resetIndex;
				// The link is pushed onto the front of the tile's list, so the latest entity added
				// to a tile comes first.
				link.next = tile.pool;
				tile.pool = link;
			}
		}
		return true;
	}
}
