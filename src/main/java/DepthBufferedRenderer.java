/*
 * Renders into an int pixel array taken from a per-canvas GraphicsBuffer, and keeps an int depth
 * buffer of the same size that the circle and sprite fills here test but never write. setCanvas
 * and setCanvasLayer choose the target and reallocate the depth buffer when its size changes.
 * recomputeClipping then pushes clip size, origin and row offsets into each thread slot's
 * rasterizer. Threads bind to a slot with initThread after setThreadCount, because the line and
 * gradient-triangle draws find their rasterizer through the current thread. Textured draws and
 * particles look up square sprites in modelCache by texture id, remember the last one in
 * primarySprite and currentId, and pass it to drawScaledSprite, while untextured ones fall back to
 * fillCircle.
 */
import java.awt.Canvas;

final class DepthBufferedRenderer extends ThreadedCanvas2D {
	/**
	 * These static counters count calls of the matching methods and are shared by every instance
	 * of the class.
	 */
	static int availabilityQueryCount = 0;
	static int textureSpanCount = 0;
	static boolean unusedFlag = false;
	static int fillTriangleCount = 0;
	static int textureDrawCount = 0;
	static int threadLookupCount = 0;
	static int slotAcquireCount = 0;
	/**
	 * Width and height the current depthBuffer was allocated for; they are compared with
	 * screenWidth and screenHeight so that a new array is made only when the target size changes.
	 */
	private int cachedWidth;
	static int canvasRefreshCount = 0;
	static int spriteDrawCount = 0;
	/**
	 * Row-major, one entry per screen pixel, indexed x + y * screenWidth like pixels.
	 * Integer.MAX_VALUE marks an empty pixel; the fills in this class draw a pixel only where the
	 * stored value is greater than their own shifted depth.
	 */
	int[] depthBuffer;
	static int slotReleaseCount = 0;
	boolean shadingEnabled = true;
	static int slotCountSetCount = 0;
	static int terrainDrawCount = 0;
	static int clipUpdateCount = 0;
	static int clearCount = 0;
	static int unusedCounter = 0;
	static int terrainCreateCount = 0;
	static int enableCount = 0;
	static int batchRenderCount = 0;
	static RtTerrain[] terrains = null;
	static int lineDrawCount = 0;
	static int spanDrawCount = 0;
	private int cachedHeight;
	static int canvasBindCount = 0;
	static int batchCreateCount = 0;

	@Override
	final RtTerrain createTerrain(int x, int y, int[][] heights, int[][] shades, int plane, int sizeX, int sizeY) {
		terrainCreateCount++;
		// Argument order differs from this method's: sizeX and sizeY are passed before x and y.
		return new SoftwareTileGround(this, sizeX, sizeY, x, y, heights, shades, plane);
	}

	@Override
	final void setCanvas(Canvas canvas) {
		// A null canvas detaches the renderer. When no secondarySprite is active the target
		// shrinks to 1 by 1 with no pixel array and the cached size is reset, so a later canvas of
		// any other size gets a fresh depth buffer.
		if (canvas == null) {
			this.canvas = null;
			canvasBuffer = null;
			// While secondarySprite is non-null, screen size, pixels and depth buffer are left as
			// they are; only the canvas fields change.
			if (secondarySprite == null) {
				screenHeight = 1;
				screenWidth = 1;
				pixels = null;
				cachedHeight = 1;
				cachedWidth = 1;
				flush();
			}
		} else {
			// Buffers are registered by canvas hash code; a canvas with no buffer leaves every
			// field unchanged, so drawing continues on the previous target.
			GraphicsBuffer buffer = (GraphicsBuffer) canvasMap.get(-17305, canvas.hashCode());
			if (buffer != null) {
				this.canvas = canvas;
				canvasBuffer = buffer;
				if (secondarySprite == null) {
					pixels = buffer.drawPixels;
					screenHeight = buffer.drawY;
					screenWidth = buffer.drawX;

					// A newly allocated array starts as zeros, which fail every depth test made
					// with a non-negative depth, so clearDepthBuffer has to run before anything
					// becomes visible.
					if (cachedWidth != screenWidth || screenHeight != cachedHeight) {
						cachedHeight = screenHeight;
						cachedWidth = screenWidth;
						depthBuffer = new int[cachedHeight * cachedWidth];
					}
					flush();
				}
			}
		}
		canvasBindCount++;
	}

	/**
	 * The nested call receives !recursive, which is false whenever it runs, so recursion stops
	 * after one extra level and the result is the same either way.
	 */
	public static void clearTerrains(boolean recursive) {
		terrains = null;
		if (recursive) clearTerrains(!recursive);
	}

	@Override
	final void setShading(boolean enabled) {
		enableCount++;
		shadingEnabled = enabled;
	}

	@Override
	final void setThreadCount(int slotCount) {
		slotCountSetCount++;
		// Every existing ThreadSettings, with its thread binding and rasterizer, is replaced, so
		// threads bound before this call must bind again with initThread.
		threadCount = slotCount;
		threadStates = new ThreadSettings[threadCount];
		for (int i = 0; threadCount > i; i++) threadStates[i] = new ThreadSettings(this);
	}

	DepthBufferedRenderer(Canvas canvas, TextureProvider textureSource) {
		super(canvas, textureSource);
	}

	@Override
	final ThreadContext getThreadState(Runnable target) {
		threadLookupCount++;
		// Matching is by reference against each slot's bound runnable. A thread passed as the
		// target matches the slot it was bound to; an unbound target yields null, which the
		// callers in this class cast and dereference.
		for (int i = 0; i < threadCount; i++) if (target == threadStates[i].runnable) return threadStates[i];
		return null;
	}

	@Override
	final void clearDepthBuffer() {
		clearCount++;
		// When the clip rectangle covers the whole screen the buffer is reset as one flat array;
		// otherwise only the clip rectangle's rows are reset and the rest keeps its depths.
		if (clipMinX == 0 && clipMaxX == screenWidth && clipMinY == 0 && screenHeight == clipMaxY) {
			int count = depthBuffer.length;
			int bound = 7 & count + -count;
			int index = 0;
			while (index < bound) {
				depthBuffer[index++] = Integer.MAX_VALUE;
				depthBuffer[index++] = Integer.MAX_VALUE;
				depthBuffer[index++] = Integer.MAX_VALUE;
				depthBuffer[index++] = Integer.MAX_VALUE;
				depthBuffer[index++] = Integer.MAX_VALUE;
				depthBuffer[index++] = Integer.MAX_VALUE;
				depthBuffer[index++] = Integer.MAX_VALUE;
				depthBuffer[index++] = Integer.MAX_VALUE;
			}
			while (count > index) {
				depthBuffer[index++] = Integer.MAX_VALUE;
			}
		} else {
			// Each row writes exactly clipMaxX - clipMinX entries, eight at a time and then the
			// rest. With screenWidth 640 and a clip 100 wide, blocks is 12 and remainder 4; after
			// a row the index sits at start + 99, and adding step 540 lands on start + 639, one
			// before the next row's first entry.
			int clippedWidth = clipMaxX - clipMinX;
			int clippedHeight = clipMaxY - clipMinY;
			int step = screenWidth - clippedWidth;
			int start = clipMinX + clipMinY * screenWidth;
			int blocks = clippedWidth >> 3;
			int remainder = clippedWidth & 7;
			// Starts one before the first entry because every write pre-increments the index.
			int index = start - 1;
			for (int row = -clippedHeight; row < 0; row++) {
				if (blocks > 0) {
					int block = blocks;
					do {
						depthBuffer[++index] = Integer.MAX_VALUE;
						depthBuffer[++index] = Integer.MAX_VALUE;
						depthBuffer[++index] = Integer.MAX_VALUE;
						depthBuffer[++index] = Integer.MAX_VALUE;
						depthBuffer[++index] = Integer.MAX_VALUE;
						depthBuffer[++index] = Integer.MAX_VALUE;
						depthBuffer[++index] = Integer.MAX_VALUE;
						depthBuffer[++index] = Integer.MAX_VALUE;
					} while (--block > 0);
				}
				if (remainder > 0) {
					int rest = remainder;
					do {
						depthBuffer[++index] = Integer.MAX_VALUE;
					} while (--rest > 0);
				}
				index += step;
			}
		}
	}

	@Override
	final void drawTexturedTriangle(int x, int y, int layer, int scaleX, int scaleY, int depth, int textureId,
			int colour, int type, int mode) {
		textureDrawCount++;
		// A zero scale on either axis draws nothing.
		if (scaleX != 0 && scaleY != 0) {
			// Id 65535 or a hidden texture entry falls back to a solid circle of radius scaleX
			// centred on (x, y) at depth layer, blended by mode. Short-circuit evaluation skips
			// the entry lookup for 65535.
			if (textureId == 65535 || textureSource.getEntry(-26679, textureId).hidden) fillCircle(true,
					layer, y, scaleX, mode, x, colour);
			else {
				// currentId skips the cache lookup when the same texture repeats. A texture
				// without pixel data draws nothing.
				if (textureId != currentId) {
					Sprite sprite = (Sprite) modelCache.get((byte) -90, textureId);
					if (sprite == null) {
						int[] texturePixels = getTexturePixels(textureId);
						if (texturePixels == null) return;
						// Textures become square sprites 64 or 128 texels a side, depending on
						// isTextureUsable, and are cached in modelCache under the texture id.
						int size = isTextureUsable(textureId) ? 64 : 128;
						sprite = createSprite(texturePixels, 0, size, size, size);
						modelCache.put(sprite, textureId, (byte) -102);
					}
					primarySprite = sprite;
					currentId = textureId;
				}
				// The sprite is stretched to 2 * scaleX by 2 * scaleY and placed so that (x, y) is
				// its centre: with scaleX 10 at x 100 it covers columns 90 to 109. Depth testing
				// uses layer.
				drawScaledSprite(false, (ArgbSprite) primarySprite, colour, type, x - scaleX, scaleX << 1, scaleY << 1,
						mode, -scaleY + y, layer);
			}
		}
	}

	/**
	 * slot must lie in 0..threadCount-1. The calling thread is bound to it until setTextureQuality is
	 * called for the same slot.
	 */
	@Override
	final void initThread(int slot) {
		slotAcquireCount++;
		threadStates[slot].bindThread((byte) -103, Thread.currentThread());
	}

	@Override
	final void setCanvasLayer(Canvas canvas) {
		canvasRefreshCount++;
		// canvas must be non-null, since its hashCode is taken. A registered canvas has its old
		// buffer unlinked and a new one created and stored under the same hash; unregistered
		// canvases are ignored.
		GraphicsBuffer buffer = (GraphicsBuffer) canvasMap.get(-17305, canvas.hashCode());
		if (buffer != null) {
			buffer.unlink(1);
			buffer = Server.createCanvasBuffer(114, canvas);
			canvasMap.put(canvas.hashCode(), 1, buffer);
			// The new buffer becomes the drawing target only for the current canvas with no
			// secondarySprite active, and the depth buffer follows the same
			// reallocate-on-size-change rule as in setCanvas.
			if (this.canvas == canvas && secondarySprite == null) {
				screenHeight = buffer.drawY;
				pixels = buffer.drawPixels;
				canvasBuffer = buffer;
				screenWidth = buffer.drawX;
				if (screenWidth != cachedWidth || screenHeight != cachedHeight) {
					cachedWidth = screenWidth;
					cachedHeight = screenHeight;
					depthBuffer = new int[cachedHeight * cachedWidth];
				}
				flush();
			}
		}
	}

	/**
	 * Null models are skipped. objects may be null; otherwise it is indexed in step with models.
	 * Every non-null model must be a RenderModelImpl.
	 */
	@Override
	final void drawModelBatch(RenderModel[] models, BoneSet boneSet, Camera camera, SceneLight[] objects,
			int polyBuffer) {
		batchRenderCount++;
		for (int i = 0; models.length > i; i++) {
			if (models[i] != null) ((RenderModelImpl) models[i]).render(camera, objects != null ? objects[i]
					: null, boneSet, polyBuffer);
		}
	}

	@Override
	final void drawTriangle(int startX, int startY, int endX, int endY, int colour, int thickness, int lineType) {
		lineDrawCount++;
		// The current thread is the lookup target, so it must have been bound with initThread; the
		// cast expects every slot to hold a ThreadSettings.
		ThreadSettings threadSettings = (ThreadSettings) getThreadState(Thread.currentThread());
		TriangleRasterizer rasterTarget = threadSettings.rasterizer;
		// Draws a line of the given thickness as a quadrilateral split into two triangles.
		int x_dist = endX - startX;
		int y_dist = endY - startY;
		int x_dist_abs = x_dist < 0 ? -x_dist : x_dist;
		int y_dist_abs = y_dist < 0 ? -y_dist : y_dist;
		int max_dist = x_dist_abs > y_dist_abs ? x_dist_abs : y_dist_abs;
		if (max_dist != 0) {
			// These are 16.16 fixed-point steps that move one pixel along the major axis. From
			// (0,0) to (10,4), max_dist is 10, x_step 65536 and y_step 26214; the next two lines
			// extend the line by one whole step, giving x_dist 11 and y_dist 4, so the end pixel
			// is covered.
			int x_step = (x_dist << 16) / max_dist;
			int y_step = (y_dist << 16) / max_dist;
			x_dist += x_step >> 16;
			y_dist += y_step >> 16;
			// Negating one component here, and taking the x offset from y_step and the y offset
			// from x_step below, gives a vector perpendicular to the line. In the example x_step
			// becomes -65536.
			if (x_step >= y_step) x_step = -x_step;
			else y_step = -y_step;
			// half-thickness offsets perpendicular to the line
			int x_offset_low = thickness * y_step >> 17;
			// Shifting by 17 halves the thickness while dropping the fixed-point fraction. With
			// thickness 4 in the example both x offsets are 4 * 26214 >> 17 = 0 and both y offsets
			// are -262144 >> 17 = -2, so the corners sit 2 pixels above and below the line.
			int x_offset_high = thickness * y_step + 1 >> 17;
			int y_offset_low = x_step * thickness >> 17;
			int y_offset_high = thickness * x_step + 1 >> 17;
			// Endpoints are moved into the rasterizer's own frame before the corners are built.
			startX -= rasterTarget.getOffsetX();
			startY -= rasterTarget.getOffsetY();
			// Corners 1 and 4 lie on the low-offset side at start and end, and corners 2 and 3 on
			// the high-offset side. Triangles (1,2,3) and (1,3,4) therefore tile the quad along
			// its diagonal from 1 to 3.
			int x1 = startX + x_offset_low;
			int x2 = startX - x_offset_high;
			int x3 = x_dist + (startX - x_offset_high);
			int x4 = startX + (x_dist + x_offset_low);
			int y1 = startY + y_offset_low;
			int y2 = startY - y_offset_high;
			int y3 = y_dist + (startY - y_offset_high);
			int y4 = y_offset_low + startY + y_dist;
			// Type 0 is opaque. Type 1 stores 255 minus the colour's top byte as the rasterizer
			// alpha, so a top byte of 255 is opaque. Any other type throws before anything is
			// drawn.
			if (lineType == 0) rasterTarget.alpha = 0;
			else if (lineType == 1) rasterTarget.alpha = 255 - (colour >>> 24);
			else throw new IllegalArgumentException();
			// Clipping is flagged per triangle, only from the x coordinates against 0..clipWidth.
			rasterTarget.clipEdges = x1 < 0 || x1 > rasterTarget.clipWidth || x2 < 0 || x2 > rasterTarget.clipWidth || x3 < 0 || x3 > rasterTarget.clipWidth;
			// fillTriangle takes the three y values first, then the three x values.
			rasterTarget.fillTriangle(y1, y2, y3, x1, x2, x3, 0, 0, 0, colour);
			rasterTarget.clipEdges = x1 < 0 || x1 > rasterTarget.clipWidth || x3 < 0 || x3 > rasterTarget.clipWidth || x4 < 0 || x4 > rasterTarget.clipWidth;
			rasterTarget.fillTriangle(y1, y3, y4, x1, x3, x4, 0, 0, 0, colour);
		}
	}

	/**
	 * Mode 0 is opaque. Mode 1 takes transparency from colour0's top byte and treats 255 as
	 * opaque. Mode 2 is a fixed tinted half blend. Any other mode throws. defaultMode stays false
	 * until the fill finishes.
	 */
	@Override
	final void drawTexturedQuad(int x0, int y0, int x1, int y1, int x2, int y2, int colour0, int colour1, int colour2,
			int mode) {
		fillTriangleCount++;
		ThreadSettings threadSettings = (ThreadSettings) getThreadState(Thread.currentThread());
		TriangleRasterizer rasterTarget = threadSettings.rasterizer;
		rasterTarget.defaultMode = false;
		// Inputs are relative to the view centre. Subtracting minScreenX and minScreenY, which
		// recomputeClipping sets to the clip minimum minus the centre, moves them into the clip
		// rectangle's frame: with centerX 320 and clipMinX 10, minScreenX is -310 and x 0 becomes
		// 310.
		x2 -= minScreenX;
		x1 -= minScreenX;
		y0 -= minScreenY;
		y1 -= minScreenY;
		x0 -= minScreenX;
		y2 -= minScreenY;
		// As in drawTriangle, only the x coordinates decide whether the rasterizer clips.
		rasterTarget.clipEdges = x0 < 0 || x0 > rasterTarget.clipWidth || x1 < 0 || x1 > rasterTarget.clipWidth || x2 < 0
				|| x2 > rasterTarget.clipWidth;
		int alpha = colour0 >>> 24;
		if (mode == 0 || mode == 1 && alpha == 255) {
			rasterTarget.alpha = 0;
			rasterTarget.additive = false;
			// Each vertex brings its own colour, passed in the same order as its coordinates.
			rasterTarget.drawRgbTriangle(y0, y1, y2, x0, x1, x2, 100, 100, 100, colour0, colour1, colour2);
		} else if (mode == 1) {
			rasterTarget.alpha = 255 - alpha;
			rasterTarget.additive = false;
			rasterTarget.drawRgbTriangle(y0, y1, y2, x0, x1, x2, 100, 100, 100, colour0, colour1, colour2);
		} else if (mode == 2) {
			rasterTarget.alpha = 128;
			rasterTarget.additive = true;
			rasterTarget.drawRgbTriangle(y0, y1, y2, x0, x1, x2, 100, 100, 100, colour0, colour1, colour2);
		} else throw new IllegalArgumentException();
		// Restored only on the normal path; an invalid mode throws with defaultMode still false.
		rasterTarget.defaultMode = true;
	}

	@Override
	final void drawSceneBatch(RenderModel[] models, Camera camera, SceneLight[] objects, int polyBuffer) {
		terrainDrawCount++;
		for (int i = 0; i < models.length; i++) {
			// Same as drawModelBatch, except that no bone set is passed to the models.
			if (models[i] != null) ((RenderModelImpl) models[i]).render(camera, objects != null ? objects[i] : null, null, polyBuffer);
		}
	}

	/**
	 * Fills a depth-tested circle. Mode 0 is opaque, mode 1 alpha-blended and mode 2 additive.
	 */
	private final void fillCircle(boolean filled, int depth, int centerY, int radius, int mode, int centerX, int colour) {
		spanDrawCount++;
		// The depth is shifted left by 8 before comparison, the same scaling drawScaledSprite
		// applies to its layer.
		depth <<= 8;
		if (radius < 0) radius = -radius;
		// Rows are clamped to the clip range; bottom is exclusive and starts one past centerY +
		// radius.
		int top = centerY - radius;
		if (top < clipMinY) top = clipMinY;
		int bottom = centerY + radius + 1;
		if (bottom > clipMaxY) bottom = clipMaxY;
		int row = top;
		// Only a filled circle is drawn; with filled false the method returns after counting the
		// call.
		if (filled) {
			int radiusSq = radius * radius;
			int span = 0;
			// distA and distB start as dy * dy and dy * dy - dy, and the inner loops add
			// span-dependent terms. They become rounded squared distances from the centre at the
			// span's edge, kept current by additions alone.
			int dy = centerY - row;
			int distA = dy * dy;
			int distB = distA - dy;
			// The upper half stops at centerY, or earlier at the clipped bottom.
			if (bottom < centerY) centerY = bottom;
			int alpha = colour >>> 24;
			if (mode == 0 || mode == 1 && alpha == 255) {
				while (row < centerY) {
					// Widens the span until both distance estimates exceed radiusSq, so span ends
					// one past the circle's edge on this row. Upper-half rows then cover from
					// centerX - span + 1 up to, but not including, centerX + span.
					for (; distB <= radiusSq || distA <= radiusSq; distA += span + span, distB += span++ + span) {}
					int leftX = centerX - span + 1;
					if (leftX < clipMinX) leftX = clipMinX;
					int rightX = span + centerX;
					if (rightX > clipMaxX) rightX = clipMaxX;
					int offset = leftX + screenWidth * row;
					for (int curX = leftX; curX < rightX; curX++) {
						if (depthBuffer[offset] > depth) pixels[offset] = colour;
						offset++;
					}
					row++;
					distA -= dy-- + dy;
					distB -= dy + dy;
				}
				// The lower half restarts from the full radius and narrows the span while both
				// estimates are outside. It draws the inclusive range from centerX - span to
				// centerX + span, with the right end capped at clipMaxX - 1.
				span = radius;
				dy = row - centerY;
				distB = dy * dy + radiusSq;
				distA = distB - span;
				distB -= dy;
				while (row < bottom) {
					for (; distB > radiusSq && radiusSq < distA; distB -= span-- + span, distA -= span + span) {}
					int leftX = centerX - span;
					if (leftX < clipMinX) leftX = clipMinX;
					int rightX = span + centerX;
					if (rightX > clipMaxX - 1) rightX = clipMaxX - 1;
					int offset = row * screenWidth + leftX;
					row++;
					distB += dy + dy;
					for (int curX = leftX; curX <= rightX; curX++) {
						if (depth < depthBuffer[offset]) pixels[offset] = colour;
						offset++;
					}
					distA += dy++ + dy;
				}
			} else if (mode == 1) {
				// Mode 1 premultiplies the colour by its alpha once; each covered pixel is then
				// scaled by 256 - alpha and the colour added.
				colour = (alpha << 24)
						+ (((0xff00c6 & alpha * (0xff00 & colour)) >> 8) + (0xff00ff & alpha * (colour & 0xff00ff) >> 8));
				int inverseAlpha = 256 - alpha;
				// Same upper-half and lower-half walk as mode 0, with the blend in place of the
				// plain store.
				while (centerY > row) {
					for (; radiusSq >= distB || distA <= radiusSq; distA += span + span, distB += span++ + span) {}
					int leftX = -span + (centerX + 1);
					if (leftX < clipMinX) leftX = clipMinX;
					int rightX = span + centerX;
					if (rightX > clipMaxX) rightX = clipMaxX;
					int offset = screenWidth * row + leftX;
					row++;
					distA -= dy-- + dy;
					for (int curX = leftX; rightX > curX; curX++) {
						if (depth < depthBuffer[offset]) {
							int c = pixels[offset];
							c = ((0xff00ff & c) * inverseAlpha >> 8 & 0xff00ff)
									+ ((0xff0071 & (0xff00 & c) * inverseAlpha) >> 8);
							pixels[offset] = colour + c;
						}
						offset++;
					}
					distB -= dy + dy;
				}
				span = radius;
				dy = -dy;
				distB = radiusSq + dy * dy;
				distA = distB - span;
				distB -= dy;
				while (bottom > row) {
					for (; distB > radiusSq && distA > radiusSq; distB -= span-- + span, distA -= span + span) {}
					int leftX = -span + centerX;
					if (leftX < clipMinX) leftX = clipMinX;
					int rightX = centerX + span;
					if (rightX > clipMaxX - 1) rightX = clipMaxX - 1;
					int offset = leftX + screenWidth * row;
					for (int curX = leftX; curX <= rightX; curX++) {
						if (depth < depthBuffer[offset]) {
							int c = pixels[offset];
							c = ((inverseAlpha * (c & 0xff00) & 0xff008d) >> 8)
									+ ((0xff00ff & c) * inverseAlpha >> 8 & 0xff00ff);
							pixels[offset] = c + colour;
						}
						offset++;
					}
					row++;
					distB += dy + dy;
					distA += dy++ + dy;
				}
			} else if (mode == 2) {
				// Mode 2 adds the colour to each covered pixel, clamping each channel at 255.
				while (centerY > row) {
					for (; radiusSq >= distB || radiusSq >= distA; distA += span + span, distB += span++ + span) {}
					int leftX = -span + (centerX + 1);
					if (leftX < clipMinX) leftX = clipMinX;
					int rightX = span + centerX;
					if (rightX > clipMaxX) rightX = clipMaxX;
					int offset = leftX + row * screenWidth;
					row++;
					for (int curX = leftX; rightX > curX; curX++) {
						if (depth < depthBuffer[offset]) {
							int c = pixels[offset];
							// Saturating add: lowSum holds the red and blue sums with their
							// carries at bits 24 and 8, and sum minus lowSum exposes the green
							// carry at bit 16. c - (c >>> 8) turns each carry bit into 0xff across
							// its channel, and ORing that into sum - c clamps the channel. For red
							// 0xC8 + 0x64 = 0x12C, the carry 0x1000000 leaves the sum and becomes
							// 0xFF0000, so red ends at 0xFF.
							int sum = colour + c;
							int lowSum = (0xff00ff & c) + (0xff00ff & colour);
							c = (lowSum & 0x1000100) + (0x10000 & -lowSum + sum);
							pixels[offset] = BitUtil.or(c + -(c >>> 8), -c + sum);
						}
						offset++;
					}
					distA -= dy-- + dy;
					distB -= dy + dy;
				}
				span = radius;
				dy = -dy;
				distB = radiusSq + dy * dy;
				distA = distB - span;
				distB -= dy;
				while (bottom > row) {
					for (; radiusSq < distB && radiusSq < distA; distB -= span-- + span, distA -= span + span) {}
					int leftX = -span + centerX;
					if (leftX < clipMinX) leftX = clipMinX;
					int rightX = centerX + span;
					if (rightX > clipMaxX - 1) rightX = clipMaxX - 1;
					int offset = leftX + row * screenWidth;
					row++;
					distB += dy + dy;
					for (int curX = leftX; curX <= rightX; curX++) {
						if (depthBuffer[offset] > depth) {
							int c = pixels[offset];
							int sum = colour + c;
							int lowSum = (c & 0xff00ff) + (colour & 0xff00ff);
							c = (-lowSum + sum & 0x10000) + (lowSum & 0x1000100);
							pixels[offset] = BitUtil.or(-c + sum, -(c >>> 8) + c);
						}
						offset++;
					}
					distA += dy++ + dy;
				}
			} else throw new IllegalArgumentException();
		}
	}

	@Override
	final void drawParticle(Particle particle, int x, int y, int depth, int size) {
		spriteDrawCount++;
		// The particle's markerWidth selects the texture, with -1 meaning none, and markerY
		// supplies the colour on either path.
		int textureId = particle.markerWidth;
		int originalSize = size;
		size <<= 1;
		// Without a texture the particle is an alpha-blended circle of radius size.
		if (textureId == -1) fillCircle(true, depth, y, originalSize, 1, x, particle.markerY);
		else {
			if (textureId != currentId) {
				Sprite sprite = (Sprite) modelCache.get((byte) -126, textureId);
				if (sprite == null) {
					int[] texturePixels = getTexturePixels(textureId);
					if (texturePixels == null) return;
					int textureSize = isTextureUsable(textureId) ? 64 : 128;
					sprite = createSprite(texturePixels, 0, textureSize, textureSize, textureSize);
					modelCache.put(sprite, textureId, (byte) -102);
				}
				primarySprite = sprite;
				currentId = textureId;
			}
			// The sprite spans 2 * size + 1 pixels each way from (x - size, y - size), centred on
			// (x, y): size 3 gives a 7 by 7 square from x - 3 to x + 3. Colour type 0 and blend
			// mode 1 tint it by markerY and blend it by alpha.
			size++;
			drawScaledSprite(false, (ArgbSprite) primarySprite, particle.markerY, 0, x - originalSize, size,
					size, 1, y - originalSize, depth);
		}
	}

	@Override
	final boolean isReady() {
		availabilityQueryCount++;
		return true;
	}

	/**
	 * After this, getThreadState no longer finds the thread that was bound to the slot.
	 */
	@Override
	final void setTextureQuality(int slot) {
		slotReleaseCount++;
		threadStates[slot].bindThread((byte) -71, null);
	}

	@Override
	final void recomputeClipping() {
		// These are the clip bounds relative to the view centre; drawTexturedQuad subtracts the
		// minimums to map centre-relative coordinates into the clip frame.
		maxScreenX = -centerX + clipMaxX;
		minScreenX = -centerX + clipMinX;
		maxScreenY = clipMaxY - centerY;
		clipUpdateCount++;
		minScreenY = -centerY + clipMinY;
		for (int i = 0; threadCount > i; i++) {
			TriangleRasterizer rasterTarget = ((ThreadSettings) threadStates[i]).rasterizer;
			// Each rasterizer gets the centre's position inside the clip rectangle and the clip
			// size; with centerX 320 and clipMinX 10, originX is 310.
			rasterTarget.originX = -clipMinX + centerX;
			rasterTarget.clipWidth = -clipMinX + clipMaxX;
			rasterTarget.clipHeight = -clipMinY + clipMaxY;
			rasterTarget.originY = -clipMinY + centerY;
		}
		// lineOffsets maps each clip row to the buffer index of its leftmost clip pixel. With width
		// 640 and a clip corner of (10, 20), the first entry is 12810 and the next is 13450. Each
		// target needs at least clipMaxY - clipMinY entries.
		int rowOffset = clipMinX + clipMinY * screenWidth;
		for (int row = clipMinY; row < clipMaxY; row++) {
			for (int slot = 0; slot < threadCount; slot++) ((ThreadSettings) threadStates[slot]).rasterizer.lineOffsets[row
					- clipMinY] = rowOffset;
			rowOffset += screenWidth;
		}
	}

	@Override
	final RenderModel createModel(ModelData modelData, int terrainTextureCount, int hillScale, int lightX, int lightZ) {
		batchCreateCount++;
		// Argument order differs from this method's: lightX and lightZ are passed before
		// hillScale.
		return new RenderModelImpl(this, modelData, terrainTextureCount, lightX, lightZ, hillScale);
	}

	/**
	 * Draws a depth-tested, scaled sprite. The mode picks the blending against the target (0 replace, 1 alpha, 2
	 * additive), the type picks how the colour is applied to the texels.
	 */
	private final void drawScaledSprite(boolean filled, ArgbSprite texture, int colour, int type, int x, int scaleX,
			int scaleY, int mode, int y, int layer) {
		textureSpanCount++;
		// This check runs before trimming and clipping. Later cuts can still leave zero or
		// negative counts, and then the row or column loops simply do not run.
		if (scaleX > 0 && scaleY > 0) {
			// layer is shifted left by 8 before depth tests, as fillCircle does with its depth.
			layer <<= 8;
			int textureX = 0;
			int textureY = 0;
			int nativeWidth = texture.fullWidth;
			int nativeHeight = texture.fullHeight;
			// 16.16 fixed-point texel steps per destination pixel: a texture 64 wide drawn 32
			// pixels wide gives widthStep 131072, two texels per pixel.
			int widthStep = (nativeWidth << 16) / scaleX;
			int heightStep = (nativeHeight << 16) / scaleY;
			// Steps come from fullWidth and fullHeight, while rows of texture.pixels are
			// texture.width long and begin offsetX texels in. A positive offset moves the start
			// right by the destination pixels it covers, rounded up, and leaves textureX at the
			// fraction past the stored block's start. With offsetX 4 and widthStep 131072, skip is
			// 2, x moves 2 right and textureX is 0.
			if (texture.offsetX > 0) {
				int skip = ((texture.offsetX << 16) + (widthStep - 1)) / widthStep;
				x += skip;
				textureX += -(texture.offsetX << 16) + widthStep * skip;
			}
			// When the stored width is smaller, scaleX shrinks to the pixels whose texel falls
			// inside it, rounding up.
			if (nativeWidth > texture.width) scaleX = (-1 + (-textureX + ((texture.width << 16) + widthStep))) / widthStep;
			if (texture.offsetY > 0) {
				int skip = ((texture.offsetY << 16) + -1 + heightStep) / heightStep;
				textureY += -(texture.offsetY << 16) + skip * heightStep;
				y += skip;
			}
			if (nativeHeight > texture.height) scaleY = ((texture.height << 16) + heightStep - (1 + textureY)) / heightStep;
			// offset is computed before vertical clipping, which then moves it down by whole rows.
			int offset = x + screenWidth * y;
			// The bottom, top, right and left edges each cut the counts in turn, and the top and
			// left cuts also advance the texel position by the same number of steps. lineSkip
			// grows by every column cut, so each row still ends at the next row's first drawn
			// pixel.
			if (y + scaleY > clipMaxY) scaleY -= -clipMaxY + scaleY + y;
			int lineSkip = -scaleX + screenWidth;
			if (clipMinY > y) {
				int clip = -y + clipMinY;
				textureY += clip * heightStep;
				offset += clip * screenWidth;
				scaleY -= clip;
			}
			if (x + scaleX > clipMaxX) {
				int clip = -clipMaxX + scaleX + x;
				scaleX -= clip;
				lineSkip += clip;
			}
			if (x < clipMinX) {
				int clip = -x + clipMinX;
				lineSkip += clip;
				scaleX -= clip;
				offset += clip;
				textureX += widthStep * clip;
			}
			// Only the filled == false path draws. Mode 0 stores, mode 1 blends by alpha and mode
			// 2 adds with clamping. Type 1 uses raw texels, type 0 multiplies them per channel by
			// colour, type 3 adds colour with clamping, and type 2 mixes colour and texel weighted
			// by colour's top byte.
			if (!filled) {
				if (mode == 0) {
					if (type == 1) {
						int startX = textureX;
						// Counters run from negative up to zero. textureX returns to startX on
						// every row, while textureY keeps advancing.
						for (int row = -scaleY; row < 0; row++) {
							int rowOffset = texture.width * (textureY >> 16);
							textureY += heightStep;
							for (int col = -scaleX; col < 0; col++) {
								if (depthBuffer[offset] > layer) {
									pixels[offset] = texture.pixels[rowOffset + (textureX >> 16)];
								}
								textureX += widthStep;
								offset++;
							}
							textureX = startX;
							offset += lineSkip;
						}
					} else if (type == 0) {
						int red = (colour & 0xff0000) >> 16;
						int green = (colour & 0xff00) >> 8;
						int blue = colour & 0xff;
						int startX = textureX;
						for (int row = -scaleY; row < 0; row++) {
							int rowOffset = texture.width * (textureY >> 16);
							textureY += heightStep;
							for (int col = -scaleX; col < 0; col++) {
								if (layer < depthBuffer[offset]) {
									int texel = texture.pixels[(textureX >> 16) + rowOffset];
									// Channel multiply then shift: texel red 0x80 times colour red
									// 0xFF is 0x7F800000, masked to 0x7F000000 and shifted to
									// 0x7F0000, about the product divided by 256.
									int r = ~0xffffff & (0xff0000 & texel) * red;
									int g = green * (0xff00 & texel) & 0xff0000;
									int b = 0xff00 & blue * (0xff & texel);
									pixels[offset] = BitUtil.or(BitUtil.or(g, r), b) >>> 8;
								}
								textureX += widthStep;
								offset++;
							}
							textureX = startX;
							offset += lineSkip;
						}
					} else if (type == 3) {
						int startX = textureX;
						for (int row = -scaleY; row < 0; row++) {
							int rowOffset = texture.width * (textureY >> 16);
							textureY += heightStep;
							for (int col = -scaleX; col < 0; col++) {
								if (depthBuffer[offset] > layer) {
									int texel = texture.pixels[rowOffset + (textureX >> 16)];
									// Saturating per-channel add, the same carry trick as
									// fillCircle's mode 2.
									int sum = colour + texel;
									int lowSum = (0xff00ff & texel) + (colour & 0xff00ff);
									int carry = (0x10000 & -lowSum + sum) + (0x1000100 & lowSum);
									pixels[offset] = BitUtil.or(-(carry >>> 8) + carry, sum - carry);
								}
								offset++;
								textureX += widthStep;
							}
							offset += lineSkip;
							textureX = startX;
						}
					} else if (type == 2) {
						// Precomputes colour times (256 - alpha) once; each texel is then scaled
						// by alpha and added. At alpha 0 the result is exactly colour.
						int alpha = colour >>> 24;
						int inverseAlpha = -alpha + 256;
						int redBlue = inverseAlpha * (0xff00ff & colour) & ~0xff00ff;
						int green = 0xff0000 & inverseAlpha * (colour & 0xff00);
						colour = (redBlue | green) >>> 8;
						int startX = textureX;
						for (int row = -scaleY; row < 0; row++) {
							int rowOffset = texture.width * (textureY >> 16);
							textureY += heightStep;
							for (int col = -scaleX; col < 0; col++) {
								if (layer < depthBuffer[offset]) {
									int texel = texture.pixels[rowOffset + (textureX >> 16)];
									green = 0xff0000 & (0xff00 & texel) * alpha;
									redBlue = alpha * (texel & 0xff00ff) & ~0xff00ff;
									pixels[offset] = (BitUtil.or(redBlue, green) >>> 8) + colour;
								}
								offset++;
								textureX += widthStep;
							}
							textureX = startX;
							offset += lineSkip;
						}
					} else throw new IllegalArgumentException();
				} else if (mode == 1) {
					if (type == 1) {
						int startX = textureX;
						for (int row = -scaleY; row < 0; row++) {
							int rowOffset = texture.width * (textureY >> 16);
							for (int col = -scaleX; col < 0; col++) {
								if (depthBuffer[offset] > layer) {
									int texel = texture.pixels[rowOffset + (textureX >> 16)];
									// The texel's own top byte weights it against the existing
									// pixel, and 256 - alpha weights the pixel.
									int alpha = texel >>> 24;
									int inverseAlpha = -alpha + 256;
									int pixel = pixels[offset];
									pixels[offset] = BitMaskUtil.and(BitMaskUtil.and(16711935, texel) * alpha
											+ inverseAlpha * BitMaskUtil.and(16711935, pixel) >> 8, -65281)
											- -BitMaskUtil.and(-16711936, inverseAlpha
													* BitMaskUtil.and(pixel >>> 8, 16711935)
													+ alpha * (BitMaskUtil.and(-16711936, texel) >>> 8));
								}
								offset++;
								textureX += widthStep;
							}
							textureY += heightStep;
							offset += lineSkip;
							textureX = startX;
						}
					} else if (type == 0) {
						int startX = textureX;
						// A white colour skips the per-channel tint; any other colour tints the
						// texel first. Either way the blend weight is the texel's alpha times
						// colour's alpha, shifted down by 8.
						if ((0xffffff & colour) != 16777215) {
							int red = colour >> 16 & 0xff;
							int green = (0xff00 & colour) >> 8;
							int blue = 0xff & colour;
							for (int row = -scaleY; row < 0; row++) {
								int rowOffset = (textureY >> 16) * texture.width;
								textureY += heightStep;
								for (int col = -scaleX; col < 0; col++) {
									if (layer < depthBuffer[offset]) {
										int texel = texture.pixels[rowOffset + (textureX >> 16)];
										int alpha = (texel >>> 24) * (colour >>> 24) >> 8;
										int inverseAlpha = 256 + -alpha;
										if (alpha != 255) {
											int r = ~0xffffff & red * (0xff0000 & texel);
											int g = (texel & 0xff00) * green & 0xff0000;
											int b = 0xff00 & blue * (texel & 0xff);
											texel = (b | (g | r)) >>> 8;
											int pixel = pixels[offset];
											pixels[offset] = BitMaskUtil.and(BitMaskUtil.and(pixel, 16711935) * inverseAlpha
													+ BitMaskUtil.and(texel, 16711935) * alpha, -16711936)
													- -BitMaskUtil.and(16711680, BitMaskUtil.and(pixel, 65280) * inverseAlpha
															+ BitMaskUtil.and(texel, 65280) * alpha) >> 8;
										} else {
											int r = ~0xffffff & red * (texel & 0xff0000);
											int g = 0xff0000 & green * (0xff00 & texel);
											int b = blue * (0xff & texel) & 0xff00;
											pixels[offset] = BitUtil.or(BitUtil.or(g, r), b) >>> 8;
										}
									}
									offset++;
									textureX += widthStep;
								}
								offset += lineSkip;
								textureX = startX;
							}
						} else {
							for (int row = -scaleY; row < 0; row++) {
								int rowOffset = (textureY >> 16) * texture.width;
								textureY += heightStep;
								for (int col = -scaleX; col < 0; col++) {
									if (layer < depthBuffer[offset]) {
										int texel = texture.pixels[(textureX >> 16) + rowOffset];
										int alpha = (colour >>> 24) * (texel >>> 24) >> 8;
										int inverseAlpha = -alpha + 256;
										int pixel = pixels[offset];
										pixels[offset] = BitMaskUtil.and(alpha * BitMaskUtil.and(16711935, texel)
												- -(BitMaskUtil.and(16711935, pixel) * inverseAlpha), -16711936)
												- -BitMaskUtil.and(16711680, inverseAlpha * BitMaskUtil.and(65280, pixel)
														+ BitMaskUtil.and(65280, texel) * alpha) >> 8;
									}
									offset++;
									textureX += widthStep;
								}
								offset += lineSkip;
								textureX = startX;
							}
						}
					} else if (type == 3) {
						int startX = textureX;
						for (int row = -scaleY; row < 0; row++) {
							int rowOffset = (textureY >> 16) * texture.width;
							textureY += heightStep;
							for (int col = -scaleX; col < 0; col++) {
								if (depthBuffer[offset] > layer) {
									int texel = texture.pixels[(textureX >> 16) + rowOffset];
									// Adds colour to the texel with clamping, then blends the sum
									// over the pixel, weighted by the sum's top byte times
									// colour's alpha.
									int sum = texel + colour;
									int lowSum = (0xff00ff & colour) + (0xff00ff & texel);
									int blended = (lowSum & 0x1000100) + (sum + -lowSum & 0x10000);
									blended = -blended + sum | -(blended >>> 8) + blended;
									int alpha = (blended >>> 24) * (colour >>> 24) >> 8;
									int inverseAlpha = -alpha + 256;
									if (alpha != 255) {
										texel = blended;
										blended = pixels[offset];
										blended = ((texel & 0xff00ff) * alpha + (blended & 0xff00ff) * inverseAlpha
												& ~0xff00ff) + (0xff0000
												& (0xff00 & blended) * inverseAlpha + alpha * (texel & 0xff00)) >> 8;
									}
									pixels[offset] = blended;
								}
								textureX += widthStep;
								offset++;
							}
							textureX = startX;
							offset += lineSkip;
						}
					} else if (type == 2) {
						// Mixes texel and colour as in mode 0 type 2, then blends the result over
						// the pixel with the texel's own alpha.
						int alpha = colour >>> 24;
						int inverseAlpha = 256 - alpha;
						int redBlue = ~0xff00ff & (colour & 0xff00ff) * inverseAlpha;
						int green = 0xff0000 & (0xff00 & colour) * inverseAlpha;
						colour = (redBlue | green) >>> 8;
						int startX = textureX;
						for (int row = -scaleY; row < 0; row++) {
							int rowOffset = texture.width * (textureY >> 16);
							textureY += heightStep;
							for (int col = -scaleX; col < 0; col++) {
								if (depthBuffer[offset] > layer) {
									int texel = texture.pixels[rowOffset + (textureX >> 16)];
									int texelAlpha = texel >>> 24;
									redBlue = (texel & 0xff00ff) * alpha & ~0xff00ff;
									int inverseTexelAlpha = 256 + -texelAlpha;
									green = (0xff00 & texel) * alpha & 0xff0000;
									texel = ((redBlue | green) >>> 8) + colour;
									int pixel = pixels[offset];
									pixels[offset] = BitMaskUtil.and(16711680,
											BitMaskUtil.and(pixel, 65280) * inverseTexelAlpha
													+ texelAlpha * BitMaskUtil.and(texel, 65280))
											+ BitMaskUtil.and(-16711936,
													texelAlpha * BitMaskUtil.and(texel, 16711935)
															- -(BitMaskUtil.and(pixel, 16711935) * inverseTexelAlpha))
											>> 8;
								}
								offset++;
								textureX += widthStep;
							}
							offset += lineSkip;
							textureX = startX;
						}
					} else throw new IllegalArgumentException();
				} else if (mode == 2) {
					if (type == 1) {
						int startX = textureX;
						for (int row = -scaleY; row < 0; row++) {
							int rowOffset = texture.width * (textureY >> 16);
							textureY += heightStep;
							for (int col = -scaleX; col < 0; col++) {
								if (layer < depthBuffer[offset]) {
									int texel = texture.pixels[(textureX >> 16) + rowOffset];
									// In mode 2 a texel of exactly 0 is skipped; any other texel
									// is added to the pixel with per-channel clamping.
									if (texel != 0) {
										int pixel = pixels[offset];
										int sum = pixel + texel;
										int lowSum = (pixel & 0xff00ff) + (0xff00ff & texel);
										pixel = (-lowSum + sum & 0x10000) + (lowSum & 0x1000100);
										pixels[offset] = BitUtil.or(-pixel + sum, -(pixel >>> 8) + pixel);
									}
								}
								textureX += widthStep;
								offset++;
							}
							offset += lineSkip;
							textureX = startX;
						}
					} else if (type == 3) {
						int startX = textureX;
						for (int row = -scaleY; row < 0; row++) {
							int rowOffset = texture.width * (textureY >> 16);
							textureY += heightStep;
							for (int col = -scaleX; col < 0; col++) {
								if (depthBuffer[offset] > layer) {
									int texel = texture.pixels[(textureX >> 16) + rowOffset];
									// Colour is first added to the texel with clamping, then that
									// result is added to the pixel the same way.
									int sum = texel + colour;
									int lowSum = (0xff00ff & texel) + (colour & 0xff00ff);
									int carry = (-lowSum + sum & 0x10000) + (0x1000100 & lowSum);
									texel = sum + -carry | -(carry >>> 8) + carry;
									carry = pixels[offset];
									sum = carry + texel;
									lowSum = (texel & 0xff00ff) + (0xff00ff & carry);
									carry = (0x10000 & -lowSum + sum) + (0x1000100 & lowSum);
									pixels[offset] = BitUtil.or(-carry + sum, -(carry >>> 8) + carry);
								}
								textureX += widthStep;
								offset++;
							}
							offset += lineSkip;
							textureX = startX;
						}
					} else if (type == 2) {
						// Mixed as in mode 0 type 2, then added to the pixel with clamping; zero
						// texels are skipped.
						int alpha = colour >>> 24;
						int inverseAlpha = 256 - alpha;
						int redBlue = inverseAlpha * (0xff00ff & colour) & ~0xff00ff;
						int green = (colour & 0xff00) * inverseAlpha & 0xff0000;
						colour = (redBlue | green) >>> 8;
						int startX = textureX;
						for (int row = -scaleY; row < 0; row++) {
							int rowOffset = texture.width * (textureY >> 16);
							for (int col = -scaleX; col < 0; col++) {
								if (layer < depthBuffer[offset]) {
									int texel = texture.pixels[rowOffset + (textureX >> 16)];
									if (texel != 0) {
										green = 0xff0000 & alpha * (texel & 0xff00);
										redBlue = ~0xff00ff & (texel & 0xff00ff) * alpha;
										texel = ((redBlue | green) >>> 8) + colour;
										int pixel = pixels[offset];
										int sum = pixel + texel;
										int lowSum = (texel & 0xff00ff) + (0xff00ff & pixel);
										pixel = (0x10000 & -lowSum + sum) + (lowSum & 0x1000100);
										pixels[offset] = BitUtil.or(pixel - (pixel >>> 8), sum + -pixel);
									}
								}
								offset++;
								textureX += widthStep;
							}
							textureY += heightStep;
							textureX = startX;
							offset += lineSkip;
						}
					} else if (type == 0) {
						int startX = textureX;
						// Tinted per channel as in mode 0 type 0, then added to the pixel with
						// clamping; zero texels are skipped.
						int red = (0xff0000 & colour) >> 16;
						int green = 0xff & colour >> 8;
						int blue = colour & 0xff;
						for (int row = -scaleY; row < 0; row++) {
							int rowOffset = texture.width * (textureY >> 16);
							for (int col = -scaleX; col < 0; col++) {
								if (layer < depthBuffer[offset]) {
									int texel = texture.pixels[(textureX >> 16) + rowOffset];
									if (texel != 0) {
										int r = (texel & 0xff0000) * red & ~0xffffff;
										int g = green * (0xff00 & texel) & 0xff0000;
										int b = (texel & 0xff) * blue & 0xff00;
										texel = (b | (g | r)) >>> 8;
										int pixel = pixels[offset];
										int sum = pixel + texel;
										int lowSum = (0xff00ff & pixel) + (texel & 0xff00ff);
										pixel = (lowSum & 0x1000100) + (0x10000 & -lowSum + sum);
										pixels[offset] = BitUtil.or(-pixel + sum, pixel - (pixel >>> 8));
									}
								}
								textureX += widthStep;
								offset++;
							}
							textureY += heightStep;
							offset += lineSkip;
							textureX = startX;
						}
					} else throw new IllegalArgumentException();
				} else throw new IllegalArgumentException();
			}
		}
	}

}
