import java.awt.Canvas;

/**
 * The software toolkit whose drawing runs on several threads: DefaultCanvas2D and
 * DepthBufferedRenderer build it. The per-thread states (threadStates, threadCount,
 * getThreadState) are declared in SoftwareCanvas2D; each state is a ThreadContext bound to one
 * thread.
 */
abstract class ThreadedCanvas2D extends SoftwareCanvas2D {
	/**
	 * Whether the ground's vertices sink by their depth offsets as the fog over them rises.
	 */
	boolean depthLowering;

	ThreadedCanvas2D(Canvas canvas, TextureProvider textureProvider) {
		super(canvas, textureProvider);
	}

	@Override
	final ToolkitFont createFont(RtFontMetrics metrics, FontGlyphs fontGlyphs, boolean ignoreAlpha) {
		// A single glyph set is wrapped in a one-element array and handed to the array form of
		// createFont.
		return this.createFont(metrics, new FontGlyphs[] { fontGlyphs }, ignoreAlpha);
	}

	@Override
	final int getShaderLevel() {
		return 0;
	}

	/**
	 * The fog colour is the state colour that the fog blends towards.
	 */
	@Override
	final void setFogColour(int colour) {
		// Only the low 24 RGB bits are kept, so any alpha is dropped: 0x80ff0000 stores 0xff0000.
		this.stateColour = colour & 0xffffff;
	}

	@Override
	final boolean isAccelerated() {
		return false;
	}

	@Override
	final boolean supportsExtendedRange() {
		return false;
	}

	@Override
	final boolean supportsUnderwater() {
		return false;
	}

	// Depth-tested fills always write the depth they pass with.
	@Override
	final void setDepthWrite(boolean enabled) {
	}

	@Override
	final void drawModels(RenderModel[] models, Camera camera, SegmentEffect[] segments, int check) {
		for (int i = 0; i < models.length; i++) {
			// Null models are skipped; segments, when given, is indexed alongside models, so it
			// must be at least as long.
			if (models[i] != null) {
				models[i].render(camera, segments != null ? segments[i] : null, 0);
			}
		}
	}

	// The models are drawn in their flat colours, so the lights do not change them.
	@Override
	final void drawModelsLit(RenderModel[] models, LightSet lights, Camera camera, SegmentEffect[] segments, int check) {
		// check is passed through unchanged to drawModels.
		this.drawModels(models, camera, segments, check);
	}

	@Override
	final void drawWallEdge(int x, int colour, int check, int length, int y) {
		this.e(x, y, length, colour, 0);
	}

	@Override
	final void drawWallSprite(int x, int length, boolean check, int y, int colour) {
		this.ya(x, y, length, colour, 0);
	}

	@Override
	final void drawDecorSprite(byte check, int x, int colour, int width, int height, int y) {
		this.C(x, y, width, height, colour, 0);
	}

	@Override
	final void drawLine(boolean check, int x2, int colour, int x1, int y1, int y2) {
		// Reorders the arguments into x1, y1, x2, y2 for the drawing overload.
		this.drawLine(x1, y1, x2, y2, colour, 0);
	}

	// Models are drawn in their flat colours, so there is no lighting to switch.
	@Override
	final void applyLighting(int lighting) {
	}

	@Override
	final void drawCircle(int check, int x, int y, int radius, int colour) {
		this.h(x, y, radius, colour, 0);
	}
}
