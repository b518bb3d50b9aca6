import java.awt.Canvas;
import java.awt.Rectangle;

/**
 * The graphics toolkit: the base of the software, OpenGL and DirectX toolkits. Also holds the
 * effect frame durations of animated models, the tile shape table of the loaded scene, and two
 * lookup tables.
 */
abstract class Canvas2D {
	/**
	 * Fourteen entries, so an effect index must be 0..13.
	 */
	static int[] effectFrameDurations = new int[14];
	static int[] tileShapes;
	static HashTable lookupTable = new HashTable(16);
	static HashTable resourceTable = new HashTable(16);

	/**
	 * Creates the toolkit of the given type on the canvas: 0 the software toolkit (the
	 * depth-buffered one, which the scene's ground draws into), 1 the OpenGL toolkit. The native
	 * toolkit (2, da) and the DirectX toolkit (3, Direct3DCanvas2D) need their native libraries,
	 * sw3d and ellevio: a RuntimeException when one cannot be loaded. Any other type, and those
	 * two once their library is loaded, give an IllegalArgumentException.
	 */
	static final Canvas2D create(int type, byte check, Canvas canvas, int options, Js5 archive, TextureProvider source) {
		if (type == 0)
			return DefinitionCache.createRenderer(1673, source, true, canvas);
		if (type == 1)
			return ColorPalette.createGlRenderer(source, options, canvas, archive, 100);
		// A loaded library does not create a toolkit here. The check only decides which of the two
		// exceptions is thrown.
		if (type == 2 && !DefinitionEntry.ensureLibrary("sw3d", false) || type == 3 && !DefinitionEntry.ensureLibrary("ellevio", false))
			throw new RuntimeException("");
		// Reached for types 2 and 3 once their library is loaded, and for every type other than
		// 0..3.
		throw new IllegalArgumentException("");
	}

	/**
	 * Draws a filled circle of the given radius and colour centred on (centreX, centreY) into the
	 * raster rows, clipped to the raster clip bounds.
	 */
	static final void drawRound(int centreX, int radius, int unusedA, int unusedB, int centreY, int check, int colour) {
		for (int dy = -radius; dy <= radius; dy++) {
			int y = centreY + dy;
			// Rows above clipTop or below clipBottom are skipped whole. Row clipBottom itself is
			// still drawn.
			if (y < ClipBounds.clipTop || y > AppletShell.clipBottom)
				continue;
			// Half the chord width at row dy. With radius 5 and dy 3, sqrt(25 - 9) = 4, so the row
			// spans centreX - 4 to centreX + 4. radius must stay below 46341 for radius * radius
			// to fit in an int.
			int half = (int) Math.sqrt((double) (radius * radius - dy * dy));
			int startX = centreX - half;
			int endX = centreX + half;
			if (startX < RasterLeftBound.spareValue)
				startX = RasterLeftBound.spareValue;
			if (endX > RasterRightBound.levelCount)
				endX = RasterRightBound.levelCount;
			// A row lying wholly left or right of the clip ends with startX > endX, and nothing is
			// drawn for it.
			if (startX <= endX)
				RowFiller.fillRange(endX, (byte) 23, colour, startX, CircleTable.rows[y]);
		}
	}

	/**
	 * The toolkit's index, part of the keys of the sprites and models cached for it.
	 */
	int id;

	/**
	 * Where the toolkit takes its texture definitions and pixels from.
	 */
	TextureProvider textureSource;

	/**
	 * Leaves textureSource null; only the other constructor sets it.
	 */
	Canvas2D() {
	}

	/**
	 * Stored as given, with no null check.
	 */
	Canvas2D(TextureProvider textureSource) {
		this.textureSource = textureSource;
	}

	abstract DebugConsole createDebugConsole(int width, int height, int defaultColour, int defaultFont, int padTop, int padLeft);

	abstract Sprite createSprite(int[] argb, int offset, int scanWidth, int width, int height);

	abstract Sprite createSpriteFromPixels(FontGlyphs fontGlyphs, boolean ignoreAlpha);

	abstract ToolkitFont createFont(RtFontMetrics metrics, FontGlyphs[] fontGlyphs, boolean ignoreAlpha);

	abstract ToolkitFont createFont(RtFontMetrics metrics, FontGlyphs fontGlyphs, boolean ignoreAlpha);

	abstract RenderModel createModel(ModelData data, int flags, int functions, int ambient, int contrast);

	abstract GameStateReset createMask(int width, int height, int[] rowStarts, int[] rowLengths);

	/**
	 * The flags of mask that flags lacks.
	 */
	abstract int maskFlags(int flags, int mask);

	abstract int mixFlags(int existing, int incoming);

	/**
	 * Whether the segment between the two points is visible.
	 */
	abstract boolean FA(int x1, int y1, int z1, int x2, int y2, int z2);

	/**
	 * Narrows the clip rectangle to (x1, y1)..(x2, y2).
	 */
	abstract void Q(int x1, int y1, int x2, int y2);

	/**
	 * Sets the clip rectangle to (x1, y1)..(x2, y2).
	 */
	abstract void ca(int x1, int y1, int x2, int y2);

	abstract int getMaxTextures();

	abstract int getShaderLevel();

	abstract void initThread(int thread);

	abstract void setFogTable(int levels, Light[] lights);

	abstract void setFogColour(int colour);

	abstract boolean isAccelerated();

	abstract boolean isMultiThreaded();

	abstract boolean isReady();

	abstract boolean supportsExtendedRange();

	abstract boolean supportsUnderwater();

	abstract void setCanvas(Canvas canvas);

	abstract void attachCanvas(Canvas canvas);

	abstract void detachCanvas(Canvas canvas);

	abstract void setDepthWrite(boolean enabled);

	abstract void drawModels(RenderModel[] models, Camera camera, SegmentEffect[] segments, int check);

	abstract void drawModelsLit(RenderModel[] models, LightSet lights, Camera camera, SegmentEffect[] segments, int check);

	abstract void drawWallEdge(int x, int colour, int check, int length, int y);

	abstract void drawWallSprite(int x, int length, boolean check, int y, int colour);

	abstract void drawDecorSprite(byte check, int x, int colour, int width, int height, int y);

	/**
	 * Draws a line from (x1, y1) to (x2, y2) in the colour.
	 */
	abstract void drawLine(boolean check, int x2, int colour, int x1, int y1, int y2);

	/**
	 * Blends the sky box from toward to by fraction, reusing current where it can.
	 */
	abstract DebugConsole createTransition(DebugConsole from, DebugConsole to, float fraction, DebugConsole current);

	/**
	 * Sets the scene brightness.
	 */
	abstract void ha(float brightness);

	/**
	 * Sets the sun: colour, intensity, ambient intensity and direction.
	 */
	abstract void YA(int colour, float intensity, float ambient, float x, float y, float z);

	abstract void applyLighting(int lighting);

	abstract void drawCircle(int check, int x, int y, int radius, int colour);

	abstract boolean isWireframe();

	abstract void onStart();

	abstract void m(int x, int y, int width, int height);

	abstract Camera createCamera();

	abstract Camera getCamera();

	abstract void X(int colour, int start, int end);

	abstract void drawLine(int x1, int y1, int x2, int y2, int colour, int mode);

	abstract void L(int colour, GameStateReset mask, int x, int y);

	abstract int aa();

	abstract void D(int colour);

	abstract void AA(int fogDepth, int fogColour, int flags, int c);

	abstract void setLowDetail(boolean lowDetail);

	abstract boolean isDepthBuffered();

	abstract void h(int x, int y, int radius, int colour, int mode);

	abstract int v();

	abstract Light createLight(int a, int b, int colour, int d, int e, float g);

	abstract void ya(int x, int y, int length, int colour, int mode);

	abstract boolean supportsTexturing();

	abstract void JA(int i);

	abstract void drawParticles(BoneSet system);

	abstract void flushFrame();

	abstract void setAmbientLight(float f, float f2, float f3);

	abstract void updateParticles(int tick);

	abstract void dispose();

	abstract void drawMaskedLine(int x1, int y1, int x2, int y2, int colour, int mode, GameStateReset mask, int maskX, int maskY);

	abstract Glyph getGlyph(int id);

	abstract int[] KA(int x, int y, int width, int height);

	abstract void drawModelBatch(RenderModel[] renderModels, BoneSet system, Camera camera, SceneLight[] lights, int count);

	abstract void present() throws ToolkitException;

	abstract void setBounds(int x, int y, int width, int height);

	abstract Sprite grabSprite(int x, int y, int width, int height, boolean alpha);

	abstract void drawSceneBatch(RenderModel[] renderModels, Camera camera, SceneLight[] lights, int count);

	abstract void setFogState(Glyph fog);

	abstract void setShading(boolean state);

	abstract void drawTexturedQuad(int x1, int y1, int x2, int y2, int x3, int y3, int colour1, int colour2, int colour3, int mode);

	abstract void ka(float offset, float scale);

	abstract int SA();

	abstract void A(int[] out);

	abstract void setThreadCount(int count);

	abstract void setDebugConsole(DebugConsole debugConsole);

	abstract void setCamera(Camera camera);

	abstract void drawRect(int x, int y, int width, int height, int colour, int mode);

	abstract boolean isShadowed();

	abstract boolean isVSync();

	abstract void refresh();

	abstract void ma(int x, int y, int width, int height, int background, int foreground, byte[] mask, int maskWidth, int mode);

	abstract int IA();

	abstract void end();

	abstract void sa(int near, int far);

	abstract boolean isTextured();

	abstract void C(int x, int y, int width, int height, int colour, int mode);

	abstract boolean isFullscreen();

	abstract boolean isResizable();

	abstract void setCanvasLayer(Canvas canvas);

	abstract void resetTextureCache();

	abstract void LA(int fogDepth, int fogColour, int flags, int c);

	abstract void k();

	abstract boolean isDirect();

	abstract void setTextureQuality(int mode);

	abstract boolean isUsingFog();

	abstract RtTerrain createTerrain(int sizeX, int sizeZ, int[][] heights, int[][] shades, int tileScale, int flags, int waterLevel);

	abstract boolean supportsAlpha();

	abstract LabelInfo getInfo();

	abstract void drawTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int colour);

	abstract void drawTextured(RenderModel model, BoneSet system, Camera camera, SegmentEffect bounds, int i);

	abstract void F();

	abstract boolean supportsProjectedPoints();

	abstract int U();

	abstract void setPolyOffset(int i);

	abstract boolean isCompressed();

	abstract void setupFrame();

	/**
	 * Clears the depth buffer before a frame's scene is drawn: the software toolkits' own buffer.
	 * The others keep none here, so there is nothing to clear.
	 */
	void clearDepthBuffer() {
	}

	abstract void setStateSnapshotUnused(boolean state);

	abstract void present(Rectangle[] rectangles, int count) throws ToolkitException;

	abstract void e(int x, int y, int length, int colour, int mode);

	abstract void na(int x, int y, int z, int[] out);

	/**
	 * How many scene lights the toolkit lights models with. This base draws none; a toolkit that
	 * lights models overrides it.
	 */
	int getMaxLights() {
		return 0;
	}

	/**
	 * Whether the toolkit draws a reduced scenery, where decorative locations may be left out.
	 */
	boolean usesSimpleScenery() {
		return false;
	}

	/**
	 * Whether the toolkit lost its surface and everything must be drawn again; a toolkit that can
	 * lose it overrides this.
	 */
	boolean needsRefresh() {
		return false;
	}

	/**
	 * The graphics device behind the toolkit; a software toolkit reports none (vendor 0).
	 */
	DeviceInfo getDeviceInfo() {
		return new DeviceInfo();
	}
	// The value that LightingTextureOp.updateTransition eases toward CacheableHashTable.sharedCounter.
	static int unusedCounter;
	// The numbered features the toolkit supports.
	ClientStateHelper clientState;
}
