/**
 * Renders one ground level in software, either as perspective 3D tiles or as a flat top-down view.
 * drawTiles copies the camera's axis vectors and offsets into the inherited matrix fields. It then
 * walks a square window of visible tiles and hands each one to drawTile, which takes a per-thread
 * rasteriser and vertex buffers. drawTile dispatches on which tile set is present: quadTiles with
 * shapedTiles, or plainTiles with complexTiles. drawRegion makes the same choice for the top-down
 * view, drawing fixed-size screen squares with depth testing and shading off for the pass. Most
 * methods bump a static call counter on entry, and a static lookup helper and a cache-clearing
 * method sit beside the rendering code.
 */
final class SoftwareTileGround extends SoftwareGround
{
	/**
	 * Counts entries to drawOverlayTiles; like the other *Calls fields below it is only ever
	 * incremented in this class, never read or reset, not even by clearCaches.
	 */
	static int drawOverlayTilesCalls;

	static int drawRegionCalls;

	static int drawTilesCalls;

	static int drawTileCalls;

	static int drawTileFacesCalls;

	/**
	 * Six integers, each within 0..0xFFFFFF; clearCaches replaces the array with null, so anything
	 * reading it afterwards sees null.
	 */
	static int[] colours = {16776960, 16711680, 65280, 65535, 16711935, 16777215};

	/**
	 * Starts at 1; clearCaches overwrites it with -127, but only when called with a revision below
	 * 114.
	 */
	static int renderFlags = 1;

	static int findByIdCalls;

	/**
	 * Built once when the class loads, with the arguments 39 and 3, and dropped to null by
	 * clearCaches.
	 */
	static OutgoingPacket outgoingPacket = new OutgoingPacket(39, 3);

	static int drawMinimapTilesCalls;

	static int drawOverlayTileCalls;

	/**
	 * Assigned only in drawOverlayTiles, and only when its check argument is not -15984;
	 * drawRegion always passes -15984.
	 */
	static float scaleFactor;

	/**
	 * Fourteen slots, all null when the class loads; clearCaches replaces the whole array with
	 * null.
	 */
	static SlotEntry[] slotEntries = new SlotEntry[14];

	/**
	 * Loads the camera into the shared matrix fields and draws every visible tile in a window
	 * 2*radius tiles wide, centred near (offsetX, originY). fixedDepth is reset to -1 so the
	 * per-tile code computes a real depth for each corner and applies near clipping, instead of
	 * using one fixed depth. drawTile reads the matrix and translation fields set here, so they
	 * must be loaded before any tile in the window is drawn.
	 */
	@Override
	final void drawTiles(int offsetX, int originY, int radius, boolean[][] visible, boolean updateSky)
	{
		drawTilesCalls++;
		JavaCamera cameraEntity = canvas.camera;
		fixedDepth = -1;
		// The camera's three axis vectors and its offset are copied field by field. Each draw
		// method then forms a camera-space coordinate by dotting one row of these values with a
		// world position.
		matrixZX = cameraEntity.zAxisX;
		translateX = cameraEntity.xOffset;
		matrixYY = cameraEntity.yAxisY;
		translateZ = cameraEntity.zOffset;
		matrixYX = cameraEntity.yAxisX;
		matrixZZ = cameraEntity.zAxisZ;
		matrixXZ = cameraEntity.xAxisZ;
		matrixXX = cameraEntity.xAxisX;
		matrixXY = cameraEntity.xAxisY;
		matrixYZ = cameraEntity.yAxisZ;
		translateY = cameraEntity.yOffset;
		matrixZY = cameraEntity.zAxisY;
		// visible is indexed by window position, so it needs at least 2*radius entries in each
		// direction.
		for (int x = 0; radius + radius > x; x++)
			for (int y = 0; y < radius + radius; y++)
				if (visible[x][y]) {
					// Subtracting radius lines window index radius up with offsetX. Example:
					// offsetX 10 and radius 3 give x from 0 to 5 and tileX from 7 to 12. Tiles
					// outside 0..tileCountX-1 or 0..tileCountZ-1 are skipped rather than indexed.
					int tileX = offsetX + x + -radius;
					int tileY = originY + -radius + y;
					if (tileX >= 0 && tileCountX > tileX && tileY >= 0 && tileY < tileCountZ)
						drawTile(tileX, tileY);
				}
	}

	/**
	 * Draws the top-down view of the tile rectangle from (startX, startY) up to but not including
	 * (endX, endY), placed at (screenX, screenY). Edge clamping and alpha on the rasteriser are
	 * reset, and canvas.end() is called before anything is drawn. When quadTiles exists it takes
	 * priority. plainTiles is used only when quadTiles is null, and nothing is drawn when both are
	 * null.
	 */
	@Override
	final void drawRegion(int screenX, int screenY, int scale, int startX, int startY, int endX, int endY, boolean[][] visible) {
		drawRegionCalls++;
		// State is held per thread, so each drawing thread uses its own rasteriser and its own
		// vertex buffers.
		ThreadSettings threadState = (ThreadSettings) canvas.getThreadState(Thread.currentThread());
		TriangleRasterizer target = threadState.rasterizer;
		target.clipEdges = false;
		target.alpha = 0;
		canvas.end();
		if (quadTiles == null) {
			if (plainTiles != null)
				drawMinimapTiles((byte) 6, screenY, screenX, threadState.vertexScreenX, endY, scale, threadState.vertexScreenY, startX, visible, startY, target, endX);
		} else
			drawOverlayTiles(scale, threadState.vertexScreenX, screenX, -15984, endX, endY, threadState.vertexScreenY, target, screenY, startX, startY, visible);
	}

	/**
	 * Draws a single tile in 3D using the matrix fields loaded by drawTiles. Alpha is cleared
	 * first so the tile never inherits translucency from an earlier draw. The same quadTiles-first
	 * choice as in drawRegion applies. canvas.depthLowering becomes the transparent flag that
	 * makes corners sink with fog distance in drawTileFaces.
	 */
	@Override
	final void drawTile(int tileX, int tileY) {
		drawTileCalls++;
		ThreadSettings threadState = (ThreadSettings) canvas.getThreadState(Thread.currentThread());
		threadState.rasterizer.alpha = 0;
		if (quadTiles != null)
			drawTileFaces(threadState.vertexDepth, threadState.vertexScreenY, tileX, threadState.rasterizer, threadState.vertexFog, tileY, 255, threadState.vertexScreenX, canvas.depthLowering);
		else if (plainTiles != null)
			drawOverlayTile(threadState.vertexScreenY, threadState.rasterizer, tileX, (byte) 102, tileY, threadState.vertexFog, threadState.vertexScreenX, threadState.vertexDepth);
	}

	/**
	 * Flat top-down rendering of quadTiles, falling back to shapedTiles for cells whose quad entry
	 * is null. Each tile becomes a square scaleTile pixels wide, built from two triangles with a
	 * constant depth of 100, since depth testing and perspective are off during this pass. Shading
	 * is switched off here and restored to its earlier state at the end.
	 */
	private final void drawOverlayTiles(int scale, int[] xs, int screenX, int check, int endX, int endY, int[] ys, TriangleRasterizer t, int screenY, int startX, int startY, boolean[][] visible) {
		drawOverlayTilesCalls++;
		// scale is in 1/256ths of a pixel per tile. Example: scale 1024, startY 0 and endY 64 give
		// zOffset 256 and scaleTile 4. The first row is drawn 256 pixels below screenY and each
		// later row moves 4 pixels up, so row 63 spans screenY to screenY+4 and higher tile y
		// appears higher on screen.
		int zOffset = ((-startY + endY) * scale) / 256;
		int scaleTile = scale >> 8;
		// shadingEnabled is read through a cast to DepthBufferedRenderer, so canvas must be of
		// that type or the cast throws ClassCastException.
		boolean transparency = ((DepthBufferedRenderer) canvas).shadingEnabled;
		canvas.setShading(false);
		t.depthEnabled = false;
		t.perspectiveEnabled = false;
		if (check != -15984)
			scaleFactor = 1.5138034F;
		// zCurrent holds the screen x of the current column and xCurrent the screen y of the
		// bottom edge of the current row.
		int zCurrent = screenX;
		int xCurrent = screenY + zOffset;
		for (int x = startX; x < endX; x++) {
			for (int y = startY; endY > y; y++) {
				if (visible[x + -startX][-startY + y]) {
					if (quadTiles[x][y] == null) {
						if (shapedTiles[x][y] != null) {
							ShapedTile reference = shapedTiles[x][y];
							int count;
							// Shaped-tile vertices are scaled from world units within the tile to
							// pixels. Example: tileSize 128, scaleTile 4 and vertexX 64 give a
							// point 2 pixels right of zCurrent. vertexZ is subtracted, so a larger
							// z moves up the screen. xs and ys are the caller's buffers and must
							// hold vertexCount entries.
							for (count = 0; count < reference.vertexCount; count++) {
								xs[count] = (scaleTile * reference.vertexX[count] / tileSize) + zCurrent;
								ys[count] = -((reference.vertexZ[count] * scaleTile) / tileSize) + xCurrent;
							}
							// Faces here are consecutive vertex triples: face f uses vertices 3f,
							// 3f+1 and 3f+2.
							for (int f = 0; f < reference.faceCount; f++) {
								int v0 = f * 3;
								int v1 = 1 + v0;
								int v2 = v1 + 1;
								int x0 = xs[v0];
								int x1 = xs[v1];
								int x2 = xs[v2];
								int y0 = ys[v0];
								int y1 = ys[v1];
								int y2 = ys[v2];
								// A face is tinted with its blend colour only when that colour is
								// non-zero and the face has no texture. No texture means either no
								// texture array or an entry of -1, which is what ~value == 0
								// tests.
								if (reference.faceBlendColours != null && reference.faceBlendColours[f] != 0 && (reference.faceTextures == null || reference.faceTextures != null && ~reference.faceTextures[f] == 0)) {
									int shadow = reference.faceBlendColours[f];
									t.drawRgbTriangle(y0, y1, y2, x0, x1, x2, 100, 100, 100, ColourMixer.blend(-16777216 + -(~0xffffff & reference.vertexColours[v0]), shadow, (byte) -112), ColourMixer.blend(-(~0xffffff & reference.vertexColours[v1]) - 16777216, shadow, (byte) -124), ColourMixer.blend(-(reference.vertexColours[v2] & ~0xffffff) - 16777216, shadow, (byte) -98));
								} else if (reference.faceTextures == null || ~reference.faceTextures[f] == 0)
									t.drawRgbTriangle(y0, y1, y2, x0, x1, x2, 100, 100, 100, reference.vertexColours[v0], reference.vertexColours[v1], reference.vertexColours[v2]);
								else {
									// On this flat view a textured face is drawn with one value
									// derived from its texture's width at all three corners, not
									// with the texture itself.
									int width = canvas.getTextureWidth(reference.faceTextures[f]);
									t.drawHslTriangle(y0, y1, y2, x0, x1, x2, 100, 100, 100, width, width, width);
								}
							}
						}
					} else {
						QuadTile reference = quadTiles[x][y];
						// Quad tiles are coloured by the first rule that applies. A textured tile
						// with flag bit 2 clear and no blend colour is coloured from its texture's
						// width. Otherwise a non-zero blend colour tints the corner colours.
						// Everything else, including textured tiles with flag bit 2 set and no
						// blend colour, draws its plain corner colours.
						if (~reference.texture != 0 && (reference.flags & 2) == 0 && reference.blendColour == 0) {
							int width = canvas.getTextureWidth(reference.texture);
							// The two triangles split the square along the diagonal joining corner
							// 3 (top left) and corner 1 (bottom right). Corner 2 is at the top
							// right and corner 0 at the bottom left. Both triangles share corners
							// 1 and 3, so the square is covered without a gap.
							t.drawHslTriangle(-scaleTile + xCurrent, -scaleTile + xCurrent, xCurrent, zCurrent - -scaleTile, zCurrent, zCurrent + scaleTile, 100, 100, 100, ClickState.applyLightness(reference.cornerColour2, width, 0), ClickState.applyLightness(reference.cornerColour3, width, 0), ClickState.applyLightness(reference.cornerColour1, width, 0));
							t.drawHslTriangle(xCurrent, xCurrent, xCurrent - scaleTile, zCurrent, zCurrent + scaleTile, zCurrent, 100, 100, 100, ClickState.applyLightness(reference.cornerColour0, width, 0), ClickState.applyLightness(reference.cornerColour1, width, 0), ClickState.applyLightness(reference.cornerColour3, width, 0));
						} else if (reference.blendColour != 0) {
							int shadow = reference.blendColour;
							t.drawRgbTriangle(-scaleTile + xCurrent, -scaleTile + xCurrent, xCurrent, scaleTile + zCurrent, zCurrent, scaleTile + zCurrent, 100, 100, 100, ColourMixer.blend(~0xffffff & reference.cornerColour2, shadow, (byte) -101), ColourMixer.blend(~0xffffff & reference.cornerColour3, shadow, (byte) -118), ColourMixer.blend(reference.cornerColour1 & ~0xffffff, shadow, (byte) -125));
							t.drawRgbTriangle(xCurrent, xCurrent, xCurrent + -scaleTile, zCurrent, zCurrent - -scaleTile, zCurrent, 100, 100, 100, ColourMixer.blend(~0xffffff & reference.cornerColour0, shadow, (byte) -124), ColourMixer.blend(~0xffffff & reference.cornerColour1, shadow, (byte) -121), ColourMixer.blend(~0xffffff & reference.cornerColour3, shadow, (byte) -124));
						} else {
							t.drawRgbTriangle(xCurrent + -scaleTile, xCurrent - scaleTile, xCurrent, zCurrent + scaleTile, zCurrent, scaleTile + zCurrent, 100, 100, 100, reference.cornerColour2, reference.cornerColour3, reference.cornerColour1);
							t.drawRgbTriangle(xCurrent, xCurrent, xCurrent - scaleTile, zCurrent, scaleTile + zCurrent, zCurrent, 100, 100, 100, reference.cornerColour0, reference.cornerColour1, reference.cornerColour3);
						}
					}
				}
				// The row step runs for every y, drawn or not, so hidden and empty tiles still
				// keep later tiles in place.
				xCurrent -= scaleTile;
			}
			// After each column the x position advances by one tile and the row position returns
			// to the bottom row.
			zCurrent += scaleTile;
			xCurrent = screenY + zOffset;
		}
		// Depth testing is switched back on unconditionally, not restored to whatever it was
		// before the call.
		t.depthEnabled = true;
		canvas.setShading(transparency);
	}

	/**
	 * All per-instance setup happens in SoftwareGround; every field this class declares is static.
	 */
	SoftwareTileGround(Canvas2D canvas2D, int level, int tileShift, int countX, int countZ, int[][] heights, int[][] secondaryHeights, int flags) {
		super(canvas2D, level, tileShift, countX, countZ, heights, secondaryHeights, flags);
	}

	/**
	 * Linear search from startIndex to the end of the array returned by
	 * PlayerEntity.getCipherConfigs, giving the first entry whose id matches. Entries before
	 * startIndex are never checked. Returns null when nothing matches, including when startIndex
	 * is at or past the end.
	 */
	static final CipherConfig findById(int startIndex, int id) {
		findByIdCalls++;
		CipherConfig[] configs = PlayerEntity.getCipherConfigs(-1);
		for (int index = startIndex; index < configs.length; index++)
			if (id == configs[index].id)
				return configs[index];
		return null;
	}

	/**
	 * Projects and rasterises one quad or shaped tile in perspective. For a quad tile each corner
	 * is transformed by the camera matrix, tested against the near plane, given a fog amount and
	 * projected. The square is then drawn as two triangles. Each triangle is culled by winding and
	 * then drawn as a full fog fill, a fogged draw or a plain draw. A shaped tile projects its own
	 * vertex list into the caller's per-thread buffers and draws its faces in the same way. Quad
	 * tiles with flag bit 2 set draw nothing.
	 */
	private final void drawTileFaces(int[] depths, int[] screenYs, int tileX, TriangleRasterizer t, int[] fogs, int tileY, int check, int[] screenXs, boolean transparent) {
		drawTileFacesCalls++;
		QuadTile overlay = quadTiles[tileX][tileY];
		if (check != 255)
			drawTileFaces(null, null, -68, null, null, 32, -39, null, false);
		if (overlay != null) {
			if ((overlay.flags & 0x2) == 0) {
				// Corner order used throughout: 0 at (x0, z0), 1 at (x1, z0), 2 at (x1, z1), 3 at
				// (x0, z1). Example: tileSize 128 and tile (5, 2) give x from 640 to 768 and z
				// from 256 to 384.
				int x0 = tileX * tileSize;
				int x1 = x0 + tileSize;
				int z0 = tileSize * tileY;
				int z1 = tileSize + z0;
				int fogTerm0 = 0;
				int fogTerm1 = 0;
				int fogTerm2 = 0;
				int fogTerm3 = 0;
				int z3Pos;
				int z2Pos;
				int z1Pos;
				int z0Pos;
				int camX0;
				int camY0;
				int screenX0;
				int screenY0;
				int camX1;
				int camY1;
				int screenX1;
				int screenY1;
				int camX2;
				int camY2;
				int screenX2;
				int screenY2;
				int camX3;
				int camY3;
				int screenX3;
				int screenY3;
				// Flat tiles use the height of the first corner for all four corners
				if ((overlay.flags & 0x1) != 0 && !transparent) {
					// A transparent pass takes the per-corner branch even for flat tiles, since
					// only that branch lowers corners by their depth offsets.
					int height = heights[tileX][tileY];
					// ~fixedDepth != 0 is true exactly when fixedDepth is not -1. In that case
					// every corner shares that depth and no near-plane test is made. drawTiles
					// sets -1, so tiles drawn through it always take the computed path.
					if (~fixedDepth != 0) {
						int depth = fixedDepth;
						z3Pos = depth;
						z2Pos = depth;
						z1Pos = depth;
						z0Pos = depth;
					} else {
						// Each depth is the camera z row dotted with the corner, shifted right by
						// 14 (so the matrix acts as fixed point scaled by 16384), plus translateZ.
						// The tile is dropped as soon as any corner is at or in front of nearClip,
						// which also keeps the perspective divisions below from using a zero or
						// negative depth.
						int heightZ = matrixZY * height;
						z0Pos = translateZ - -(matrixZZ * z0 + heightZ + x0 * matrixZX >> 14);
						if (canvas.nearClip >= z0Pos)
							return;
						z1Pos = translateZ + (z0 * matrixZZ + (matrixZX * x1 + heightZ) >> 14);
						if (canvas.nearClip >= z1Pos)
							return;
						z2Pos = translateZ - -(matrixZZ * z1 + (x1 * matrixZX + heightZ) >> 14);
						if (canvas.nearClip >= z2Pos)
							return;
						z3Pos = translateZ - -(matrixZZ * z1 + heightZ + x0 * matrixZX >> 14);
						if (canvas.nearClip >= z3Pos)
							return;
					}
					// Fog for each corner is how far its depth passes fadeStart, capped at 255.
					// Example: fadeStart 3000 and depth 3100 give 100; depth 3400 gives 255; any
					// depth at or before 3000 leaves 0.
					if (canvas.fogEnabled) {
						int fade = z0Pos + -canvas.fadeStart;
						if (fade > 0) {
							fogTerm0 = fade;
							if (fogTerm0 > 255)
								fogTerm0 = 255;
						}
						fade = z1Pos + -canvas.fadeStart;
						if (fade > 0) {
							fogTerm1 = fade;
							if (fogTerm1 > 255)
								fogTerm1 = 255;
						}
						fade = -canvas.fadeStart + z2Pos;
						if (fade > 0) {
							fogTerm2 = fade;
							if (fogTerm2 > 255)
								fogTerm2 = 255;
						}
						fade = z3Pos + -canvas.fadeStart;
						if (fade > 0) {
							fogTerm3 = fade;
							if (fogTerm3 > 255)
								fogTerm3 = 255;
						}
					}
					// Screen x is originX plus focalX times camera x divided by depth, and screen
					// y works the same way. On a flat tile the height terms are computed once and
					// shared by all four corners.
					int heightX = height * matrixXY;
					camX0 = translateX - -(z0 * matrixXZ + (matrixXX * x0 - -heightX) >> 14);
					int heightY = matrixYY * height;
					camY0 = translateY - -(x0 * matrixYX + (heightY + matrixYZ * z0) >> 14);
					screenX0 = t.originX + canvas.focalX * camX0 / z0Pos;
					screenY0 = t.originY - -(canvas.focalY * camY0 / z0Pos);
					camX1 = translateX - -(heightX + matrixXX * x1 - -(z0 * matrixXZ) >> 14);
					camY1 = translateY + (matrixYX * x1 + (heightY - -(matrixYZ * z0)) >> 14);
					screenX1 = camX1 * canvas.focalX / z1Pos + t.originX;
					screenY1 = t.originY - -(camY1 * canvas.focalY / z1Pos);
					camX2 = translateX - -(matrixXZ * z1 + heightX + x1 * matrixXX >> 14);
					screenX2 = camX2 * canvas.focalX / z2Pos + t.originX;
					camY2 = translateY + (matrixYX * x1 - (-heightY - z1 * matrixYZ) >> 14);
					screenY2 = canvas.focalY * camY2 / z2Pos + t.originY;
					camX3 = (matrixXZ * z1 + heightX + x0 * matrixXX >> 14) + translateX;
					camY3 = translateY + (matrixYZ * z1 + x0 * matrixYX + heightY >> 14);
					screenX3 = canvas.focalX * camX3 / z3Pos + t.originX;
					screenY3 = canvas.focalY * camY3 / z3Pos + t.originY;
				} else {
					// heights is read at tileX + 1 and tileY + 1, so it must have one more entry
					// than the tile grid in each direction.
					int height0 = heights[tileX][tileY];
					int height1 = heights[tileX + 1][tileY];
					int height2 = heights[tileX + 1][tileY + 1];
					int height3 = heights[tileX][1 + tileY];
					if (~fixedDepth != 0) {
						int depth = fixedDepth;
						z3Pos = depth;
						z2Pos = depth;
						z1Pos = depth;
						z0Pos = depth;
					} else {
						z0Pos = (matrixZX * x0 - (-(height0 * matrixZY) - z0 * matrixZZ) >> 14) + translateZ;
						if (z0Pos <= canvas.nearClip)
							return;
						z1Pos = (z0 * matrixZZ + matrixZY * height1 + x1 * matrixZX >> 14) + translateZ;
						if (z1Pos <= canvas.nearClip)
							return;
						z2Pos = (z1 * matrixZZ + (height2 * matrixZY + matrixZX * x1) >> 14) + translateZ;
						if (z2Pos <= canvas.nearClip)
							return;
						z3Pos = translateZ - -(height3 * matrixZY + matrixZX * x0 - -(z1 * matrixZZ) >> 14);
						if (canvas.nearClip >= z3Pos)
							return;
					}
					// Fog is applied only when the canvas enables it. The transparent branch below
					// fills the fog terms whether or not fogEnabled is set.
					if (!transparent) {
						if (canvas.fogEnabled) {
							int fade = z0Pos + -canvas.fadeStart;
							if (fade > 0) {
								fogTerm0 = fade;
								if (fogTerm0 > 255)
									fogTerm0 = 255;
							}
							fade = z1Pos + -canvas.fadeStart;
							if (fade > 0) {
								fogTerm1 = fade;
								if (fogTerm1 > 255)
									fogTerm1 = 255;
							}
							fade = -canvas.fadeStart + z2Pos;
							if (fade > 0) {
								fogTerm2 = fade;
								if (fogTerm2 > 255)
									fogTerm2 = 255;
							}
							fade = z3Pos - canvas.fadeStart;
							if (fade > 0) {
								fogTerm3 = fade;
								if (fogTerm3 > 255)
									fogTerm3 = 255;
							}
						}
					} else {
						// Corners sink by their depth offset as they fade into the distance
						int fade = -canvas.fadeStart + z0Pos;
						if (fade > 255)
							fade = 255;
						if (fade > 0) {
							fogTerm0 = fade;
							// The drop scales the corner's offset by fade out of 255. Example:
							// depthOffset0 40 with fade 128 gives 40*128/255 = 20, so the corner's
							// height goes down by 20. The depths and near-clip tests above used
							// the heights before this change; only the projected position moves.
							int drop = overlay.depthOffset0 * fade / 255;
							if (drop > 0)
								height0 -= drop;
						}
						fade = z1Pos - canvas.fadeStart;
						if (fade > 255)
							fade = 255;
						if (fade > 0) {
							fogTerm1 = fade;
							int drop = overlay.depthOffset1 * fade / 255;
							if (drop > 0)
								height1 -= drop;
						}
						fade = -canvas.fadeStart + z2Pos;
						if (fade > 255)
							fade = 255;
						if (fade > 0) {
							fogTerm2 = fade;
							int drop = fade * overlay.depthOffset2 / 255;
							if (drop > 0)
								height2 -= drop;
						}
						fade = z3Pos + -canvas.fadeStart;
						if (fade > 255)
							fade = 255;
						if (fade > 0) {
							fogTerm3 = fade;
							int drop = fade * overlay.depthOffset3 / 255;
							if (drop > 0)
								height3 -= drop;
						}
					}
					// Corners are projected with the possibly lowered heights. The camera x and y
					// values are kept because textured triangles use them to place the texture.
					camX0 = (height0 * matrixXY + matrixXX * x0 - -(z0 * matrixXZ) >> 14) + translateX;
					screenX0 = t.originX - -(canvas.focalX * camX0 / z0Pos);
					camY0 = translateY + (matrixYY * height0 + x0 * matrixYX + z0 * matrixYZ >> 14);
					screenY0 = t.originY + canvas.focalY * camY0 / z0Pos;
					camX1 = (x1 * matrixXX + (height1 * matrixXY + matrixXZ * z0) >> 14) + translateX;
					camY1 = (height1 * matrixYY + (matrixYX * x1 - -(matrixYZ * z0)) >> 14) + translateY;
					screenX1 = t.originX - -(camX1 * canvas.focalX / z1Pos);
					camX2 = (z1 * matrixXZ + matrixXX * x1 - -(height2 * matrixXY) >> 14) + translateX;
					screenY1 = t.originY - -(canvas.focalY * camY1 / z1Pos);
					camY2 = translateY + (matrixYZ * z1 + x1 * matrixYX - -(height2 * matrixYY) >> 14);
					screenX2 = t.originX - -(camX2 * canvas.focalX / z2Pos);
					camX3 = translateX + (matrixXX * x0 + (matrixXY * height3 + z1 * matrixXZ) >> 14);
					screenY2 = t.originY - -(canvas.focalY * camY2 / z2Pos);
					screenX3 = canvas.focalX * camX3 / z3Pos + t.originX;
					camY3 = (matrixYZ * z1 + (matrixYY * height3 + matrixYX * x0) >> 14) + translateY;
					screenY3 = t.originY + camY3 * canvas.focalY / z3Pos;
				}
				// textured only controls translucency. When the tile has a texture whose entry
				// reports translucent alpha, the rasteriser alpha is set to 100 around each
				// triangle and reset to 0 afterwards.
				boolean textured = ~overlay.texture != 0 && isTranslucent(canvas.textureSource.getEntry(-26679, overlay.texture).alpha);
				// Fog sum for the triangle of corners 2, 3 and 1. Each term is capped at 255, so a
				// sum of 765 means all three corners are fully fogged.
				int fogSum = fogTerm2 + (fogTerm1 + fogTerm3);
				// Back-face test for the triangle of corners 2, 3 and 1
				if (-((screenY2 + -screenY3) * (-screenX3 + screenX1)) + (-screenX3 + screenX2) * (-screenY3 + screenY1) > 0) {
					// clipEdges is set only when a corner falls left of 0 or right of clipWidth, so the
					// rasteriser clamps horizontally just for those triangles.
					t.clipEdges = screenX2 < 0 || screenX3 < 0 || screenX1 < 0 || screenX2 > t.clipWidth || t.clipWidth < screenX3 || screenX1 > t.clipWidth;
					// A fully fogged triangle becomes a flat fill in stateColour, with no texture
					// or corner colours.
					if (fogSum >= 765)
						t.fillTriangle(screenY2, screenY3, screenY1, screenX2, screenX3, screenX1, z2Pos, z3Pos, z1Pos, canvas.stateColour);
					else {
						if (textured)
							t.alpha = 100;
						// Partly fogged: a textured tile uses the fogged textured draw with
						// per-corner fog. An untextured tile blends each corner colour with
						// stateColour, with that corner's fog term packed into the top byte.
						if (fogSum > 0) {
							if (overlay.texture >= 0)
								t.drawFoggedTexturedTriangle(screenY2, screenY3, screenY1, screenX2, screenX3, screenX1, z2Pos, z3Pos, z1Pos, canvas.stateColour, fogTerm2, fogTerm3, fogTerm1, overlay.cornerColour2, overlay.cornerColour3, overlay.cornerColour1, camX2, camX3, camX1, camY2, camY3, camY1, z2Pos, z3Pos, z1Pos, overlay.texture);
							else
								t.drawRgbTriangle(screenY2, screenY3, screenY1, screenX2, screenX3, screenX1, z2Pos, z3Pos, z1Pos, ColourMixer.blend(fogTerm2 << 24 | canvas.stateColour, overlay.cornerColour2, (byte) -104), ColourMixer.blend(fogTerm3 << 24 | canvas.stateColour, overlay.cornerColour3, (byte) -108), ColourMixer.blend(fogTerm1 << 24 | canvas.stateColour, overlay.cornerColour1, (byte) -100));
						} else if (overlay.texture < 0)
							t.drawRgbTriangle(screenY2, screenY3, screenY1, screenX2, screenX3, screenX1, z2Pos, z3Pos, z1Pos, overlay.cornerColour2, overlay.cornerColour3, overlay.cornerColour1);
						else
							t.drawTexturedTriangle(screenY2, screenY3, screenY1, screenX2, screenX3, screenX1, z2Pos, z3Pos, z1Pos, overlay.cornerColour2, overlay.cornerColour3, overlay.cornerColour1, camX2, camX3, camX1, camY2, camY3, camY1, z2Pos, z3Pos, z1Pos, overlay.texture);
						// Alpha is put back to 0 on every non-filled path, so the next triangle
						// starts opaque.
						t.alpha = 0;
					}
				}
				// The second triangle reuses textured but recomputes the fog sum from corners 0, 1
				// and 3.
				fogSum = fogTerm1 + fogTerm0 + fogTerm3;
				// Back-face test for the triangle of corners 0, 1 and 3
				if ((screenY3 + -screenY1) * (-screenX1 + screenX0) + -((screenX3 - screenX1) * (-screenY1 + screenY0)) > 0) {
					t.clipEdges = screenX0 < 0 || screenX1 < 0 || screenX3 < 0 || t.clipWidth < screenX0 || screenX1 > t.clipWidth || screenX3 > t.clipWidth;
					if (fogSum < 765) {
						if (textured)
							t.alpha = 100;
						if (fogSum > 0) {
							if (overlay.texture < 0)
								t.drawRgbTriangle(screenY0, screenY1, screenY3, screenX0, screenX1, screenX3, z0Pos, z1Pos, z3Pos, ColourMixer.blend(canvas.stateColour | fogTerm0 << 24, overlay.cornerColour0, (byte) -124), ColourMixer.blend(canvas.stateColour | fogTerm1 << 24, overlay.cornerColour1, (byte) -100), ColourMixer.blend(fogTerm3 << 24 | canvas.stateColour, overlay.cornerColour3, (byte) -98));
							else
								t.drawFoggedTexturedTriangle(screenY0, screenY1, screenY3, screenX0, screenX1, screenX3, z0Pos, z1Pos, z3Pos, canvas.stateColour, fogTerm0, fogTerm1, fogTerm3, overlay.cornerColour0, overlay.cornerColour1, overlay.cornerColour3, camX0, camX1, camX3, camY0, camY1, camY3, z0Pos, z1Pos, z3Pos, overlay.texture);
						} else if (overlay.texture >= 0)
							t.drawTexturedTriangle(screenY0, screenY1, screenY3, screenX0, screenX1, screenX3, z0Pos, z1Pos, z3Pos, overlay.cornerColour0, overlay.cornerColour1, overlay.cornerColour3, camX0, camX1, camX3, camY0, camY1, camY3, z0Pos, z1Pos, z3Pos, overlay.texture);
						else
							t.drawRgbTriangle(screenY0, screenY1, screenY3, screenX0, screenX1, screenX3, z0Pos, z1Pos, z3Pos, overlay.cornerColour0, overlay.cornerColour1, overlay.cornerColour3);
						t.alpha = 0;
					} else
						t.fillTriangle(screenY0, screenY1, screenY3, screenX0, screenX1, screenX3, z0Pos, z1Pos, z3Pos, canvas.stateColour);
				}
			}
		} else {
			// With no quad tile at this cell, a shaped tile, if there is one, is drawn from its
			// own vertex list; an empty cell draws nothing.
			ShapedTile reference = shapedTiles[tileX][tileY];
			if (reference != null) {
				int count;
				if (~fixedDepth != 0) {
					// In the fixed-depth case every vertex gets fixedDepth as its depth, and fog
					// is worked out from fixedDepth alone, so all vertices of the tile share one
					// fog value.
					for (count = 0; count < reference.vertexCount; count++) {
						// Shaped-tile vertices are stored relative to their tile. The tile index
						// shifted by tileShift moves them into world units.
						int posX = reference.vertexX[count] - -(tileX << tileShift);
						int posY = reference.vertexY[count];
						int posZ = reference.vertexZ[count] - -(tileY << tileShift);
						// fogs is reset for every vertex because the per-thread buffers may still
						// hold values from a previous tile.
						fogs[count] = 0;
						if (transparent) {
							int fade = -canvas.fadeStart + fixedDepth;
							if (fade > 255)
								fade = 255;
							if (fade > 0) {
								fogs[count] = fade;
								int drop = reference.vertexDepthOffsets[count] * fade / 255;
								if (drop > 0)
									posY -= drop;
							}
						} else if (canvas.fogEnabled) {
							int fade = fixedDepth + -canvas.fadeStart;
							if (fade > 0) {
								fogs[count] = fade;
								if (fogs[count] > 255)
									fogs[count] = 255;
							}
						}
						int oY = translateY + (posX * matrixYX - (-(matrixYY * posY) - matrixYZ * posZ) >> 14);
						int oX = translateX - -(matrixXX * posX + matrixXY * posY - -(matrixXZ * posZ) >> 14);
						screenXs[count] = canvas.focalX * oX / fixedDepth + t.originX;
						screenYs[count] = t.originY + oY * canvas.focalY / fixedDepth;
						depths[count] = fixedDepth;
					}
				} else {
					// Perspective case: each vertex's depth is tested before anything is written
					// for it. The whole tile is abandoned if any vertex is at or in front of
					// nearClip; vertices already written stay in the buffers but are not drawn.
					for (count = 0; reference.vertexCount > count; count++) {
						int posX = reference.vertexX[count] + (tileX << tileShift);
						int posY = reference.vertexY[count];
						int posZ = reference.vertexZ[count] + (tileY << tileShift);
						int oZ = (matrixZZ * posZ + matrixZY * posY + matrixZX * posX >> 14) + translateZ;
						if (oZ <= canvas.nearClip)
							return;
						fogs[count] = 0;
						if (transparent) {
							int fade = -canvas.fadeStart + oZ;
							if (fade > 255)
								fade = 255;
							if (fade > 0) {
								fogs[count] = fade;
								// Example: a vertexDepthOffsets entry of 30 with fade 255 lowers
								// the vertex by 30. The depth stored below is still the one
								// computed before lowering.
								int yOff = reference.vertexDepthOffsets[count] * fade / 255;
								if (yOff > 0)
									posY -= yOff;
							}
						} else if (canvas.fogEnabled) {
							int fade = oZ + -canvas.fadeStart;
							if (fade > 0) {
								fogs[count] = fade;
								if (fogs[count] > 255)
									fogs[count] = 255;
							}
						}
						int oY = translateY - -(posX * matrixYX + matrixYY * posY - -(posZ * matrixYZ) >> 14);
						int oX = translateX + (posY * matrixXY + (matrixXX * posX - -(matrixXZ * posZ)) >> 14);
						screenXs[count] = canvas.focalX * oX / oZ + t.originX;
						screenYs[count] = canvas.focalY * oY / oZ + t.originY;
						depths[count] = oZ;
					}
				}
				// Faces are consecutive triples, as in the flat view. An untextured face whose
				// first vertex colour has its low 24 bits all zero is not drawn, unless the whole
				// triangle is fully fogged, in which case it is filled.
				if (reference.faceTextures == null) {
					for (int f = 0; reference.faceCount > f; f++) {
						int v0 = 3 * f;
						int v1 = v0 + 1;
						int v2 = 1 + v1;
						int x0 = screenXs[v0];
						int x1 = screenXs[v1];
						int x2 = screenXs[v2];
						int y0 = screenYs[v0];
						int y1 = screenYs[v1];
						int y2 = screenYs[v2];
						int fog = fogs[v2] + fogs[v1] + fogs[v0];
						if (-((-y1 + y0) * (x2 - x1)) + (x0 + -x1) * (-y1 + y2) > 0) {
							t.clipEdges = x0 < 0 || x1 < 0 || x2 < 0 || t.clipWidth < x0 || t.clipWidth < x1 || t.clipWidth < x2;
							if (fog >= 765)
								t.fillTriangle(y0, y1, y2, x0, x1, x2, depths[v0], depths[v1], depths[v2], canvas.stateColour);
							else if (fog <= 0) {
								if ((reference.vertexColours[v0] & 0xffffff) != 0)
									t.drawRgbTriangle(y0, y1, y2, x0, x1, x2, depths[v0], depths[v1], depths[v2], reference.vertexColours[v0], reference.vertexColours[v1], reference.vertexColours[v2]);
							} else if ((reference.vertexColours[v0] & 0xffffff) != 0)
								t.drawRgbTriangle(y0, y1, y2, x0, x1, x2, depths[v0], depths[v1], depths[v2], ColourMixer.blend(fogs[v0] << 24 | canvas.stateColour, reference.vertexColours[v0], (byte) 112), ColourMixer.blend(fogs[v1] << 24 | canvas.stateColour, reference.vertexColours[v1], (byte) 38), ColourMixer.blend(fogs[v2] << 24 | canvas.stateColour, reference.vertexColours[v2], (byte) 117));
						}
					}
				} else {
					// These are the heights of corners 0, 1 and 3. The camera-space points
					// computed from them are shared by every textured face of this tile rather
					// than taken per face.
					int y0M = heights[tileX][tileY];
					int y1M = heights[1 + tileX][tileY];
					int y2M = heights[tileX][tileY + 1];
					int x0 = tileX * tileSize;
					int x1 = tileSize + x0;
					int z0 = tileY * tileSize;
					int z1 = z0 + tileSize;
					// Texture space origin from three of the tile's corners
					int o0x = (z0 * matrixXZ + matrixXY * y0M + x0 * matrixXX >> 14) + translateX;
					int o0y = translateY - -(x0 * matrixYX - (-(matrixYY * y0M) + -(z0 * matrixYZ)) >> 14);
					int o0z = translateZ + (matrixZZ * z0 + (y0M * matrixZY + x0 * matrixZX) >> 14);
					int o1x = (z0 * matrixXZ + (x1 * matrixXX + y1M * matrixXY) >> 14) + translateX;
					int o1y = (x1 * matrixYX + (matrixYY * y1M + z0 * matrixYZ) >> 14) + translateY;
					int o1z = translateZ - -(y1M * matrixZY + (x1 * matrixZX - -(z0 * matrixZZ)) >> 14);
					int o2x = (matrixXZ * z1 + (x0 * matrixXX - -(y2M * matrixXY)) >> 14) + translateX;
					int o2y = (matrixYY * y2M + (matrixYX * x0 - -(z1 * matrixYZ)) >> 14) + translateY;
					int o2z = translateZ - -(matrixZZ * z1 + (matrixZX * x0 + y2M * matrixZY) >> 14);
					for (int f = 0; f < reference.faceCount; f++) {
						int v0 = f * 3;
						int v1 = v0 + 1;
						int v2 = v1 + 1;
						int x0Pos = screenXs[v0];
						int x1Pos = screenXs[v1];
						int x2Pos = screenXs[v2];
						int y0Pos = screenYs[v0];
						int y1Pos = screenYs[v1];
						int y2Pos = screenYs[v2];
						int fogSum = fogs[v1] + (fogs[v0] + fogs[v2]);
						// Faces are culled by winding like the quad triangles, and a per-face
						// texture of -1 marks an untextured face.
						if ((y2Pos + -y1Pos) * (x0Pos + -x1Pos) - (-y1Pos + y0Pos) * (x2Pos + -x1Pos) > 0) {
							t.clipEdges = x0Pos < 0 || x1Pos < 0 || x2Pos < 0 || t.clipWidth < x0Pos || x1Pos > t.clipWidth || x2Pos > t.clipWidth;
							short texture = reference.faceTextures[f];
							if (fogSum >= 765)
								t.fillTriangle(y0Pos, y1Pos, y2Pos, x0Pos, x1Pos, x2Pos, depths[v0], depths[v1], depths[v2], canvas.stateColour);
							else {
								// Translucency comes from the texture's entry, so alpha is raised
								// only for translucent textures, then reset to 0 after the face
								// whichever branch drew it.
								if (texture != -1 && isTranslucent(canvas.textureSource.getEntry(-26679, texture).alpha))
									t.alpha = 100;
								if (fogSum <= 0) {
									// Unfogged untextured faces use the same low-24-bit colour
									// test as above; textured faces are drawn whatever their
									// vertex colours.
									if (texture == -1) {
										if ((reference.vertexColours[v0] & 0xffffff) != 0)
											t.drawRgbTriangle(y0Pos, y1Pos, y2Pos, x0Pos, x1Pos, x2Pos, depths[v0], depths[v1], depths[v2], reference.vertexColours[v0], reference.vertexColours[v1], reference.vertexColours[v2]);
									} else
										t.drawTexturedTriangle(y0Pos, y1Pos, y2Pos, x0Pos, x1Pos, x2Pos, depths[v0], depths[v1], depths[v2], reference.vertexColours[v0], reference.vertexColours[v1], reference.vertexColours[v2], o0x, o1x, o2x, o0y, o1y, o2y, o0z, o1z, o2z, texture);
								} else if (texture != -1)
									t.drawFoggedTexturedTriangle(y0Pos, y1Pos, y2Pos, x0Pos, x1Pos, x2Pos, depths[v0], depths[v1], depths[v2], canvas.stateColour, fogs[v0], fogs[v1], fogs[v2], reference.vertexColours[v0], reference.vertexColours[v1], reference.vertexColours[v2], o0x, o1x, o2x, o0y, o1y, o2y, o0z, o1z, o2z, texture);
								else if ((reference.vertexColours[v0] & 0xffffff) != 0)
									t.drawRgbTriangle(y0Pos, y1Pos, y2Pos, x0Pos, x1Pos, x2Pos, depths[v0], depths[v1], depths[v2], ColourMixer.blend(canvas.stateColour | fogs[v0] << 24, reference.vertexColours[v0], (byte) -109), ColourMixer.blend(canvas.stateColour | fogs[v1] << 24, reference.vertexColours[v1], (byte) -105), ColourMixer.blend(fogs[v2] << 24 | canvas.stateColour, reference.vertexColours[v2], (byte) -99));
								t.alpha = 0;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Perspective drawing for the plainTiles and complexTiles set, the counterpart of
	 * drawTileFaces for those tables. It applies no fog and no corner lowering. Plain tiles are
	 * split into the same two triangles with HSL or textured draws. Complex tiles project a vertex
	 * list and draw their faces through explicit index arrays.
	 */
	private final void drawOverlayTile(int[] screenYs, TriangleRasterizer t, int tileX, byte check, int tileY, int[] fogs, int[] screenXs, int[] depths) {
		drawOverlayTileCalls++;
		int guard = -25 / ((-32 - check) / 61);
		PlainTile chunk = plainTiles[tileX][tileY];
		if (chunk != null) {
			// Flag bit 2 set means the plain tile draws nothing, as with quad tiles.
			if ((chunk.flags & 0x2) == 0) {
				int x0 = tileSize * tileX;
				int x1 = x0 - -tileSize;
				int z0 = tileSize * tileY;
				int z1 = tileSize + z0;
				int z0Pos;
				int z1Pos;
				int z2Pos;
				int z3Pos;
				int camX0;
				int camY0;
				int screenX0;
				int camX1;
				int screenY0;
				int screenX1;
				int camY1;
				int screenY1;
				int screenX2;
				int camX3;
				int screenY2;
				int camY3;
				int screenX3;
				int screenY3;
				// Flat tiles use the height of the first corner for all four corners
				if ((chunk.flags & 0x1) != 0) {
					int height = heights[tileX][tileY];
					// A fixedDepth of -1 means depths are computed per corner with near clipping;
					// any other value is used for all four corners without a test.
					if (fixedDepth != -1) {
						int depth = fixedDepth;
						z3Pos = depth;
						z2Pos = depth;
						z1Pos = depth;
						z0Pos = depth;
					} else {
						int heightZ = matrixZY * height;
						z0Pos = (matrixZX * x0 - (-heightZ + -(z0 * matrixZZ)) >> 14) + translateZ;
						if (z0Pos <= canvas.nearClip)
							return;
						z1Pos = (z0 * matrixZZ + (heightZ + x1 * matrixZX) >> 14) + translateZ;
						if (z1Pos <= canvas.nearClip)
							return;
						z2Pos = translateZ - -(matrixZZ * z1 + x1 * matrixZX - -heightZ >> 14);
						if (z2Pos <= canvas.nearClip)
							return;
						z3Pos = (x0 * matrixZX - -heightZ - -(matrixZZ * z1) >> 14) + translateZ;
						if (canvas.nearClip >= z3Pos)
							return;
					}
					int heightX = matrixXY * height;
					camX0 = translateX - -(x0 * matrixXX - (-heightX - matrixXZ * z0) >> 14);
					int heightY = matrixYY * height;
					camY0 = (matrixYX * x0 + heightY + z0 * matrixYZ >> 14) + translateY;
					screenX0 = canvas.focalX * camX0 / z0Pos + t.originX;
					camX1 = (x1 * matrixXX - (-heightX + -(matrixXZ * z0)) >> 14) + translateX;
					screenY0 = camY0 * canvas.focalY / z0Pos + t.originY;
					screenX1 = t.originX - -(canvas.focalX * camX1 / z1Pos);
					camY1 = translateY - -(matrixYZ * z0 + heightY + matrixYX * x1 >> 14);
					screenY1 = t.originY - -(camY1 * canvas.focalY / z1Pos);
					int camX2 = translateX + (z1 * matrixXZ + x1 * matrixXX - -heightX >> 14);
					int camY2 = translateY + (heightY + (matrixYX * x1 + matrixYZ * z1) >> 14);
					screenX2 = t.originX - -(camX2 * canvas.focalX / z2Pos);
					camX3 = translateX - -(heightX + (x0 * matrixXX + matrixXZ * z1) >> 14);
					screenY2 = canvas.focalY * camY2 / z2Pos + t.originY;
					camY3 = (matrixYZ * z1 + (heightY + x0 * matrixYX) >> 14) + translateY;
					screenX3 = camX3 * canvas.focalX / z3Pos + t.originX;
					screenY3 = canvas.focalY * camY3 / z3Pos + t.originY;
				} else {
					// These hold corners 0, 1, 2 and 3 in drawTileFaces order: (tileX, tileY),
					// (tileX+1, tileY), (tileX+1, tileY+1) and (tileX, tileY+1).
					int topLeft = heights[tileX][tileY];
					int topRight = heights[tileX + 1][tileY];
					int botLeft = heights[tileX + 1][tileY + 1];
					int botRight = heights[tileX][tileY + 1];
					if (fixedDepth != -1) {
						int depth = fixedDepth;
						z3Pos = depth;
						z2Pos = depth;
						z1Pos = depth;
						z0Pos = depth;
					} else {
						z0Pos = (matrixZZ * z0 + (topLeft * matrixZY + x0 * matrixZX) >> 14) + translateZ;
						if (z0Pos <= canvas.nearClip)
							return;
						z1Pos = translateZ + (matrixZX * x1 - (-(topRight * matrixZY) - matrixZZ * z0) >> 14);
						if (canvas.nearClip >= z1Pos)
							return;
						z2Pos = translateZ - -(matrixZZ * z1 + (x1 * matrixZX - -(matrixZY * botLeft)) >> 14);
						if (canvas.nearClip >= z2Pos)
							return;
						z3Pos = translateZ - -(z1 * matrixZZ + (matrixZX * x0 - -(botRight * matrixZY)) >> 14);
						if (z3Pos <= canvas.nearClip)
							return;
					}
					camX0 = translateX + (matrixXY * topLeft + (matrixXX * x0 - -(z0 * matrixXZ)) >> 14);
					screenX0 = camX0 * canvas.focalX / z0Pos + t.originX;
					camY0 = translateY - -(matrixYZ * z0 + (matrixYY * topLeft + matrixYX * x0) >> 14);
					camX1 = translateX + (matrixXY * topRight + matrixXX * x1 + matrixXZ * z0 >> 14);
					screenY0 = t.originY - -(canvas.focalY * camY0 / z0Pos);
					screenX1 = t.originX - -(canvas.focalX * camX1 / z1Pos);
					camY1 = (z0 * matrixYZ + matrixYY * topRight + x1 * matrixYX >> 14) + translateY;
					int camX2 = (matrixXY * botLeft + x1 * matrixXX + z1 * matrixXZ >> 14) + translateX;
					screenY1 = canvas.focalY * camY1 / z1Pos + t.originY;
					screenX2 = t.originX - -(camX2 * canvas.focalX / z2Pos);
					int camY2 = (x1 * matrixYX + matrixYY * botLeft - -(matrixYZ * z1) >> 14) + translateY;
					camX3 = translateX - -(z1 * matrixXZ + x0 * matrixXX - -(matrixXY * botRight) >> 14);
					screenY2 = canvas.focalY * camY2 / z2Pos + t.originY;
					screenX3 = camX3 * canvas.focalX / z3Pos + t.originX;
					camY3 = translateY + (matrixYZ * z1 + (matrixYX * x0 + matrixYY * botRight) >> 14);
					screenY3 = t.originY - -(canvas.focalY * camY3 / z3Pos);
				}
				// Back-face test for the triangle of corners 2, 3 and 1
				if ((-screenX3 + screenX2) * (screenY1 - screenY3) + -((-screenX3 + screenX1) * (screenY2 + -screenY3)) > 0) {
					t.clipEdges = screenX2 < 0 || screenX3 < 0 || screenX1 < 0 || t.clipWidth < screenX2 || screenX3 > t.clipWidth || screenX1 > t.clipWidth;
					// Textured triangles take their texture placement from the camera-space points
					// of corners 0, 1 and 3, even for this 2-3-1 triangle, so both halves of the
					// tile share one texture plane. Colours are masked to their low 16 bits before
					// they reach the rasteriser.
					if (chunk.texture >= 0) {
						if (isTranslucent(canvas.textureSource.getEntry(-26679, chunk.texture).alpha))
							t.alpha = 100;
						t.drawTexturedTriangle(screenY2, screenY3, screenY1, screenX2, screenX3, screenX1, z2Pos, z3Pos, z1Pos, 0xffff & chunk.colour2, chunk.colour3 & 0xffff, chunk.colour1 & 0xffff, camX0, camX1, camX3, camY0, camY1, camY3, z0Pos, z1Pos, z3Pos, chunk.texture);
						t.alpha = 0;
					} else
						t.drawHslTriangle(screenY2, screenY3, screenY1, screenX2, screenX3, screenX1, z2Pos, z3Pos, z1Pos, 0xffff & chunk.colour2, 0xffff & chunk.colour3, chunk.colour1 & 0xffff);
				}
				// Back-face test for the triangle of corners 0, 1 and 3
				if (-((-screenY1 + screenY0) * (-screenX1 + screenX3)) + (screenY3 - screenY1) * (-screenX1 + screenX0) > 0) {
					t.clipEdges = screenX0 < 0 || screenX1 < 0 || screenX3 < 0 || screenX0 > t.clipWidth || screenX1 > t.clipWidth || screenX3 > t.clipWidth;
					// A negative texture draws HSL corner colours only; a texture of 0 or above
					// goes through the texture source for its translucency.
					if (chunk.texture < 0)
						t.drawHslTriangle(screenY0, screenY1, screenY3, screenX0, screenX1, screenX3, z0Pos, z1Pos, z3Pos, chunk.colour0 & 0xffff, chunk.colour1 & 0xffff, 0xffff & chunk.colour3);
					else {
						if (isTranslucent(canvas.textureSource.getEntry(-26679, chunk.texture).alpha))
							t.alpha = 100;
						t.drawTexturedTriangle(screenY0, screenY1, screenY3, screenX0, screenX1, screenX3, z0Pos, z1Pos, z3Pos, chunk.colour0 & 0xffff, chunk.colour1 & 0xffff, chunk.colour3 & 0xffff, camX0, camX1, camX3, camY0, camY1, camY3, z0Pos, z1Pos, z3Pos, chunk.texture);
						t.alpha = 0;
					}
				}
			}
		} else {
			// No plain tile here, so the complex tile at this cell is drawn if there is one.
			TileShape reference = complexTiles[tileX][tileY];
			if (reference != null) {
				int count;
				// Here fixedDepth is compared with -1 directly. Perspective projection abandons
				// the tile at the first vertex at or in front of nearClip.
				if (fixedDepth == -1) {
					for (count = 0; count < reference.vertexCount; count++) {
						int posX = reference.vertexX[count] + (tileX << tileShift);
						int posY = reference.vertexY[count];
						int posZ = reference.vertexZ[count] + (tileY << tileShift);
						int oZ = (posX * matrixZX - -(matrixZY * posY) - -(posZ * matrixZZ) >> 14) + translateZ;
						if (oZ <= canvas.nearClip)
							return;
						int oY = (posX * matrixYX - (-(posY * matrixYY) - matrixYZ * posZ) >> 14) + translateY;
						int oX = (posZ * matrixXZ + matrixXX * posX + posY * matrixXY >> 14) + translateX;
						screenXs[count] = t.originX - -(canvas.focalX * oX / oZ);
						screenYs[count] = t.originY + canvas.focalY * oY / oZ;
						depths[count] = oZ;
					}
				} else {
					for (count = 0; count < reference.vertexCount; count++) {
						int posX = reference.vertexX[count] + (tileX << tileShift);
						int posY = reference.vertexY[count];
						int posZ = reference.vertexZ[count] - -(tileY << tileShift);
						int oX = (posY * matrixXY + (posX * matrixXX + posZ * matrixXZ) >> 14) + translateX;
						int oY = (posZ * matrixYZ + (matrixYX * posX + posY * matrixYY) >> 14) + translateY;
						screenXs[count] = oX * canvas.focalX / fixedDepth + t.originX;
						screenYs[count] = canvas.focalY * oY / fixedDepth + t.originY;
						depths[count] = fixedDepth;
					}
				}
				// Complex faces name their vertices through faceA, faceB and faceC, so a vertex
				// can be shared between faces and the buffers need vertexCount entries.
				if (reference.faceTextures != null) {
					int y0M = heights[tileX][tileY];
					int y1M = heights[tileX + 1][tileY];
					int y2M = heights[tileX][1 + tileY];
					int x0 = tileX * tileSize;
					int x1 = tileSize + x0;
					int z0 = tileSize * tileY;
					int z1 = tileSize + z0;
					// Texture space origin from three of the tile's corners
					int o0x = (z0 * matrixXZ + (matrixXY * y0M + matrixXX * x0) >> 14) + translateX;
					int o0y = translateY - -(z0 * matrixYZ + x0 * matrixYX - -(matrixYY * y0M) >> 14);
					int o0z = translateZ - -(matrixZZ * z0 + x0 * matrixZX - -(y0M * matrixZY) >> 14);
					int o1x = translateX - -(matrixXZ * z0 + (y1M * matrixXY + x1 * matrixXX) >> 14);
					int o1y = translateY - -(z0 * matrixYZ + x1 * matrixYX - -(matrixYY * y1M) >> 14);
					int o1z = (matrixZZ * z0 + (x1 * matrixZX + y1M * matrixZY) >> 14) + translateZ;
					int o2x = translateX + (matrixXZ * z1 + (matrixXY * y2M + matrixXX * x0) >> 14);
					int o2y = translateY + (matrixYY * y2M + (x0 * matrixYX - -(matrixYZ * z1)) >> 14);
					int o2z = (matrixZZ * z1 + (matrixZX * x0 - -(matrixZY * y2M)) >> 14) + translateZ;
					for (int f = 0; f < reference.faceCount; f++) {
						short v0 = reference.faceA[f];
						short v1 = reference.faceB[f];
						short v2 = reference.faceC[f];
						int x0Pos = screenXs[v0];
						int x1Pos = screenXs[v1];
						int x2Pos = screenXs[v2];
						int y0Pos = screenYs[v0];
						int y1Pos = screenYs[v1];
						int y2Pos = screenYs[v2];
						if ((x0Pos - x1Pos) * (-y1Pos + y2Pos) + -((x2Pos + -x1Pos) * (y0Pos + -y1Pos)) > 0) {
							t.clipEdges = x0Pos < 0 || x1Pos < 0 || x2Pos < 0 || t.clipWidth < x0Pos || t.clipWidth < x1Pos || t.clipWidth < x2Pos;
							short texture = reference.faceTextures[f];
							// An untextured face takes its HSL colour from faceColours, with each
							// vertex colour applied through applyLightness. A face colour of -1
							// leaves the face undrawn.
							if (~texture == 0) {
								int colour = reference.faceColours[f];
								if (colour != -1)
									t.drawHslTriangle(y0Pos, y1Pos, y2Pos, x0Pos, x1Pos, x2Pos, depths[v0], depths[v1], depths[v2], ClickState.applyLightness(reference.vertexColours[v0], colour, 0), ClickState.applyLightness(reference.vertexColours[v1], colour, 0), ClickState.applyLightness(reference.vertexColours[v2], colour, 0));
							} else {
								if (isTranslucent(canvas.textureSource.getEntry(-26679, texture).alpha))
									t.alpha = 100;
								t.drawTexturedTriangle(y0Pos, y1Pos, y2Pos, x0Pos, x1Pos, x2Pos, depths[v0], depths[v1], depths[v2], reference.vertexColours[v0], reference.vertexColours[v1], reference.vertexColours[v2], o0x, o1x, o2x, o0y, o1y, o2y, o0z, o1z, o2z, texture);
								t.alpha = 0;
							}
						}
					}
				} else {
					for (int f = 0; f < reference.faceCount; f++) {
						short v0 = reference.faceA[f];
						short v1 = reference.faceB[f];
						short v2 = reference.faceC[f];
						int x0Pos = screenXs[v0];
						int x1Pos = screenXs[v1];
						int x2Pos = screenXs[v2];
						int y0Pos = screenYs[v0];
						int y1Pos = screenYs[v1];
						int y2Pos = screenYs[v2];
						// Without a texture array every face is drawn in HSL, and clipEdges is
						// updated only for faces that are actually drawn.
						if (-((x2Pos + -x1Pos) * (y0Pos - y1Pos)) + (-y1Pos + y2Pos) * (x0Pos + -x1Pos) > 0) {
							int colour = reference.faceColours[f];
							if (colour != -1) {
								t.clipEdges = x0Pos < 0 || x1Pos < 0 || x2Pos < 0 || t.clipWidth < x0Pos || x1Pos > t.clipWidth || t.clipWidth < x2Pos;
								t.drawHslTriangle(y0Pos, y1Pos, y2Pos, x0Pos, x1Pos, x2Pos, depths[v0], depths[v1], depths[v2], ClickState.applyLightness(reference.vertexColours[v0], colour, 0), ClickState.applyLightness(reference.vertexColours[v1], colour, 0), ClickState.applyLightness(reference.vertexColours[v2], colour, 0));
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Top-down counterpart of drawOverlayTiles for plainTiles, with complexTiles filling cells
	 * that have no plain tile. Square geometry, row stepping and shading handling match
	 * drawOverlayTiles; only the colour choice differs.
	 */
	private final void drawMinimapTiles(byte check, int screenY, int screenX, int[] xs, int endY, int scale, int[] ys, int startX, boolean[][] visible, int startY, TriangleRasterizer t, int endX) {
		drawMinimapTilesCalls++;
		int zOffset = ((-startY + endY) * scale) / 256;
		if (check != 6)
			drawOverlayTiles(28, null, -12, 57, 6, 1, null, null, -55, 98, 112, null);
		int scaleTile = scale >> 8;
		boolean transparency = ((DepthBufferedRenderer) canvas).shadingEnabled;
		canvas.setShading(false);
		t.perspectiveEnabled = false;
		t.depthEnabled = false;
		int zCurrent = screenX;
		int xCurrent = zOffset + screenY;
		for (int x = startX; endX > x; x++) {
			for (int y = startY; endY > y; y++) {
				if (visible[x + -startX][y + -startY])
					if (plainTiles[x][y] != null) {
						PlainTile overlay = plainTiles[x][y];
						// A plain tile with a texture, flag bit 2 clear and index -1 is coloured
						// from its texture's width. Any other tile with index -1 uses its masked
						// corner colours. Any other index colours both triangles uniformly with
						// the index value itself.
						if (overlay.texture != -1 && (2 & overlay.flags) == 0 && overlay.index == -1) {
							int width = canvas.getTextureWidth(overlay.texture);
							t.drawHslTriangle(xCurrent - scaleTile, -scaleTile + xCurrent, xCurrent, scaleTile + zCurrent, zCurrent, zCurrent + scaleTile, 100, 100, 100, ClickState.applyLightness(overlay.colour2 & 0xffff, width, check - 6), ClickState.applyLightness(overlay.colour3 & 0xffff, width, check - 6), ClickState.applyLightness(overlay.colour1 & 0xffff, width, 0));
							t.drawHslTriangle(xCurrent, xCurrent, -scaleTile + xCurrent, zCurrent, scaleTile + zCurrent, zCurrent, 100, 100, 100, ClickState.applyLightness(0xffff & overlay.colour0, width, 0), ClickState.applyLightness(overlay.colour1 & 0xffff, width, 0), ClickState.applyLightness(overlay.colour3 & 0xffff, width, 0));
						} else if (overlay.index == -1) {
							t.drawHslTriangle(-scaleTile + xCurrent, xCurrent + -scaleTile, xCurrent, scaleTile + zCurrent, zCurrent, scaleTile + zCurrent, 100, 100, 100, overlay.colour2 & 0xffff, overlay.colour3 & 0xffff, overlay.colour1 & 0xffff);
							t.drawHslTriangle(xCurrent, xCurrent, xCurrent + -scaleTile, zCurrent, scaleTile + zCurrent, zCurrent, 100, 100, 100, overlay.colour0 & 0xffff, overlay.colour1 & 0xffff, 0xffff & overlay.colour3);
						} else {
							int colour = overlay.index;
							t.drawHslTriangle(xCurrent + -scaleTile, xCurrent - scaleTile, xCurrent, zCurrent - -scaleTile, zCurrent, zCurrent - -scaleTile, 100, 100, 100, colour, colour, colour);
							t.drawHslTriangle(xCurrent, xCurrent, xCurrent + -scaleTile, zCurrent, scaleTile + zCurrent, zCurrent, 100, 100, 100, colour, colour, colour);
						}
					} else if (complexTiles[x][y] != null) {
						TileShape reference = complexTiles[x][y];
						for (int count = 0; count < reference.vertexCount; count++) {
							// Vertices are scaled as for shaped tiles in drawOverlayTiles, but
							// faces reach them through faceA, faceB and faceC.
							xs[count] = (scaleTile * reference.vertexX[count] / tileSize) + zCurrent;
							ys[count] = xCurrent + -(reference.vertexZ[count] * scaleTile / tileSize);
						}
						for (int f = 0; reference.faceCount > f; f++) {
							short v0 = reference.faceA[f];
							short v1 = reference.faceB[f];
							short v2 = reference.faceC[f];
							int x0 = xs[v0];
							int x1 = xs[v1];
							int x2 = xs[v2];
							int y0 = ys[v0];
							int y1 = ys[v1];
							int y2 = ys[v2];
							// Colour priority for each face: a minimap colour other than -1 first,
							// then faceColours for untextured faces, then a value from the
							// texture's width.
							if (reference.faceMinimapColours != null && reference.faceMinimapColours[f] != -1) {
								int colour = reference.faceMinimapColours[f];
								t.drawHslTriangle(y0, y1, y2, x0, x1, x2, 100, 100, 100, ClickState.applyLightness(reference.vertexColours[v0], colour, 0), ClickState.applyLightness(reference.vertexColours[v1], colour, 0), ClickState.applyLightness(reference.vertexColours[v2], colour, 0));
							} else if (reference.faceTextures == null || ~reference.faceTextures[f] == 0) {
								int colour = reference.faceColours[f];
								t.drawHslTriangle(y0, y1, y2, x0, x1, x2, 100, 100, 100, ClickState.applyLightness(reference.vertexColours[v0], colour, check ^ 6), ClickState.applyLightness(reference.vertexColours[v1], colour, check ^ 6), ClickState.applyLightness(reference.vertexColours[v2], colour, 0));
							} else {
								int width = canvas.getTextureWidth(reference.faceTextures[f]);
								t.drawHslTriangle(y0, y1, y2, x0, x1, x2, 100, 100, 100, ClickState.applyLightness(reference.vertexColours[v0], width, 0), ClickState.applyLightness(reference.vertexColours[v1], width, 0), ClickState.applyLightness(reference.vertexColours[v2], width, 0));
							}
						}
					}
				// The row step happens for every cell, so positions stay aligned across empty and
				// hidden cells.
				xCurrent -= scaleTile;
			}
			zCurrent += scaleTile;
			xCurrent = zOffset + screenY;
		}
		t.depthEnabled = true;
		canvas.setShading(transparency);
	}

	/**
	 * Sets colours, slotEntries and outgoingPacket to null, so later readers see null rather than
	 * their initial values. renderFlags changes only for a revision below 114 and otherwise keeps
	 * its current value. The call counters and scaleFactor are left untouched.
	 */
	public static void clearCaches(int revision)
	{
		colours = null;
		if (revision < 114)
			renderFlags = -127;
		slotEntries = null;
		outgoingPacket = null;
	}

}
