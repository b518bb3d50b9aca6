/**
 * Converts three colour channels to one by averaging them, and holds static cache fields plus a
 * disc-drawing routine. getMonochromePixels reads channel rows from getChannelPixels and writes
 * the integer mean into imageCache output, but only when the cache reports a change. fillCircle
 * rasterises a disc row by row with incremental decision variables for an outer circle and an
 * inner one. CircleScratch.scratch carries the inner edge between loop steps. Every span is drawn
 * on two rows placed symmetrically above and below the centre, clipped vertically and clamped
 * horizontally.
 */
final class GreyscaleOperation extends PixelOperation {
	static int averageCalls         = 0;
	static int circleCalls          = 0;

	public GreyscaleOperation() {
		super(1, true);
	}
	
	public static void clearCaches(int i) {
		// Drops the references to the queued sounds and to the cached bytes and name; the argument
		// plays no part.
		cacheEntries = null;
		cachedBytes = null;
		cachedName = null;
	}

	@Override
	final int[] getMonochromePixels(int integer, int i) {
		averageCalls++;
		// For integer values of 112 or below, the caller receives null instead of pixels.
		if (integer <= 112)
			return null;
		int[] output = imageCache.getImage(i, (byte) 118);
		if (imageCache.changed) {
			int[][] channels = getChannelPixels(i, 0, -14032);
			int[] red = channels[0];
			int[] green = channels[1];
			int[] blue = channels[2];
			for (int x = 0; TextureSizeOperation.pixelCount > x; x++)
				output[x] = (red[x] + green[x] + blue[x]) / 3;
			return output;
		}
		return output;
	}
	static boolean spareFlag;

	static byte[][] cachedBytes;

	static String cachedName;

	// The sounds queued to play, QueuedSoundCount.frameCount of them (SoundPlayer.playQueued).
	static QueuedSound[] cacheEntries;

	static int spare;

	static float spareFloat;
	static {
		spareFlag = true;
		cachedName = null;
		// The sound queue starts with 50 slots.
		cacheEntries = new QueuedSound[50];
	}

	/**
	 * Draws a disc of the given radius around (centreX, centreY) into CircleTable.rows. The
	 * inner disc of radius (radius - inset) gets colourB and the ring outside it gets colourA.
	 * Rows are limited to ClipBounds.clipTop..AppletShell.clipBottom. Columns are clamped to
	 * RasterLeftBound.spareValue..RasterRightBound.levelCount.
	 */
	static final void fillCircle(int colourA, int centreY, int colourB,
			int inset, int centreX, int dummy, int radius) {
		circleCalls++;
		CircleSetup.setClip(false, radius);
		int x = 0;
		// span is the inner radius, floored at 0 when inset exceeds radius, in which case there is
		// no inner colourB area.
		int span = radius - inset;
		// Fails with a division by zero for dummy values in -56..38
		int check = -59 % ((-9 - dummy) / 48);
		if (span < 0)
			span = 0;
		int outerRadius = radius;
		// Each decision value starts at minus its radius, and di and dj step through the odd
		// numbers 1, 3, 5 and so on. Since a sum of odd numbers equals x², a decision turning
		// non-negative means that radius steps in by one, and twice the new radius is then
		// subtracted.
		int outerDecision = -radius;
		int innerX = span;
		int innerDecision = -span;
		int di = -1;
		int dj = -1;
		// The centre row is drawn once before the loop as three spans: the left ring in colourA,
		// the inner part in colourB, and the right ring in colourA.
		if (ClipBounds.clipTop <= centreY && AppletShell.clipBottom >= centreY) {
			int[] row = CircleTable.rows[centreY];
			int outerLeft = CurveOperation.clamp(RasterRightBound.levelCount, centreX + -radius, -113,
					RasterLeftBound.spareValue);
			int outerRight = CurveOperation.clamp(RasterRightBound.levelCount, centreX + radius, 37,
					RasterLeftBound.spareValue);
			int innerLeft = CurveOperation.clamp(RasterRightBound.levelCount, centreX + -span, -114,
					RasterLeftBound.spareValue);
			int innerRight = CurveOperation.clamp(RasterRightBound.levelCount, centreX + span, -127,
					RasterLeftBound.spareValue);
			RowFiller.fillRange(innerLeft, (byte) 23, colourA, outerLeft, row);
			RowFiller.fillRange(innerRight, (byte) 23, colourB, innerLeft, row);
			RowFiller.fillRange(outerRight, (byte) 23, colourA, innerRight, row);
		}
		while (x < outerRadius) {
			di += 2;
			dj += 2;
			outerDecision += di;
			innerDecision += dj;
			// When the inner circle steps in, scratch[innerX] records the current x; later rows at
			// offset innerX use this as the inner half-width.
			if (innerDecision >= 0 && innerX >= 1) {
				innerX--;
				CircleScratch.scratch[innerX] = x;
				innerDecision -= innerX << 1;
			}
			x++;
			// On an outer step, rows at ±outerRadius get half-width x. The rows at ±x, drawn
			// further below, get half-width outerRadius. Together the two cover both steep and
			// shallow parts of the circle.
			if (outerDecision >= 0) {
				outerRadius--;
				outerDecision -= outerRadius << 1;
				int lowY = -outerRadius + centreY;
				int highY = centreY + outerRadius;
				if (highY >= ClipBounds.clipTop && AppletShell.clipBottom >= lowY)
					if (outerRadius < span) {
						int innerEdge = CircleScratch.scratch[outerRadius];
						int outerRight = CurveOperation.clamp(RasterRightBound.levelCount,
								centreX + x, -103, RasterLeftBound.spareValue);
						int outerLeft = CurveOperation.clamp(RasterRightBound.levelCount,
								centreX + -x, -106, RasterLeftBound.spareValue);
						int innerRight = CurveOperation.clamp(RasterRightBound.levelCount,
								centreX + innerEdge, -118, RasterLeftBound.spareValue);
						int innerLeft = CurveOperation.clamp(RasterRightBound.levelCount,
								centreX - innerEdge, 73, RasterLeftBound.spareValue);
						if (highY <= AppletShell.clipBottom) {
							int[] row = CircleTable.rows[highY];
							RowFiller.fillRange(innerLeft, (byte) 23, colourA, outerLeft, row);
							RowFiller.fillRange(innerRight, (byte) 23, colourB, innerLeft, row);
							RowFiller.fillRange(outerRight, (byte) 23, colourA, innerRight, row);
						}
						if (ClipBounds.clipTop <= lowY) {
							int[] row = CircleTable.rows[lowY];
							RowFiller.fillRange(innerLeft, (byte) 23, colourA, outerLeft, row);
							RowFiller.fillRange(innerRight, (byte) 23, colourB, innerLeft, row);
							RowFiller.fillRange(outerRight, (byte) 23, colourA, innerRight, row);
						}
					} else {
						int right = CurveOperation.clamp(RasterRightBound.levelCount,
								centreX + x, 32, RasterLeftBound.spareValue);
						int left = CurveOperation.clamp(RasterRightBound.levelCount,
								-x + centreX, -127, RasterLeftBound.spareValue);
						if (AppletShell.clipBottom >= highY)
							RowFiller.fillRange(right, (byte) 23, colourA, left,
									CircleTable.rows[highY]);
						if (ClipBounds.clipTop <= lowY)
							RowFiller.fillRange(right, (byte) 23, colourA, left,
									CircleTable.rows[lowY]);
					}
			}
			int lowRow = -x + centreY;
			int highRow = centreY + x;
			if (ClipBounds.clipTop <= highRow && AppletShell.clipBottom >= lowRow) {
				int spanRight = outerRadius + centreX;
				int spanLeft = -outerRadius + centreX;
				// Skips the rows entirely when the span lies wholly left or right of the raster
				// bounds, before clamping.
				if (spanRight >= RasterLeftBound.spareValue
						&& spanLeft <= RasterRightBound.levelCount) {
					spanRight = CurveOperation.clamp(RasterRightBound.levelCount, spanRight, 57,
							RasterLeftBound.spareValue);
					spanLeft = CurveOperation.clamp(RasterRightBound.levelCount, spanLeft, 54,
							RasterLeftBound.spareValue);
					if (x < span) {
						int holeEdge;
						// While x is within innerX, the inner circle's half-width on this row is
						// still innerX; beyond that it comes from the recorded scratch entry.
						if (x <= innerX)
							holeEdge = innerX;
						else
							holeEdge = CircleScratch.scratch[x];
						int holeRight = CurveOperation.clamp(RasterRightBound.levelCount,
								centreX + holeEdge, -102, RasterLeftBound.spareValue);
						int holeLeft = CurveOperation.clamp(RasterRightBound.levelCount,
								centreX - holeEdge, 49, RasterLeftBound.spareValue);
						if (highRow <= AppletShell.clipBottom) {
							int[] row = CircleTable.rows[highRow];
							RowFiller.fillRange(holeLeft, (byte) 23, colourA, spanLeft, row);
							RowFiller.fillRange(holeRight, (byte) 23, colourB, holeLeft, row);
							RowFiller.fillRange(spanRight, (byte) 23, colourA, holeRight, row);
						}
						if (ClipBounds.clipTop <= lowRow) {
							int[] row = CircleTable.rows[lowRow];
							RowFiller.fillRange(holeLeft, (byte) 23, colourA, spanLeft, row);
							RowFiller.fillRange(holeRight, (byte) 23, colourB, holeLeft, row);
							RowFiller.fillRange(spanRight, (byte) 23, colourA, holeRight, row);
						}
					} else {
						if (AppletShell.clipBottom >= highRow)
							RowFiller.fillRange(spanRight, (byte) 23, colourA, spanLeft,
									CircleTable.rows[highRow]);
						if (lowRow >= ClipBounds.clipTop)
							RowFiller.fillRange(spanRight, (byte) 23, colourA, spanLeft,
									CircleTable.rows[lowRow]);
					}
				}
			}
		}
	}
}
