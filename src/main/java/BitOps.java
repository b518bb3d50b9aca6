/**
 * Base of the GL toolkit's material effects, which set up texture unit 1 for the materials drawn
 * with them: set up (render) and undone (release) around the drawing, ticked each frame, and
 * given the material's texture. Also holds the shared reset of the effect state, plus long and
 * span helpers.
 */
abstract class BitOps {
	OpenGlToolkit context;

	BitOps(OpenGlToolkit context) {
		this.context = context;
	}

	/**
	 * Paired with release: undo each render before another effect sets up unit 1.
	 */
	abstract void render(boolean enabled, int check);

	abstract void release(int check);

	/**
	 * Called once a frame while the effect is in use.
	 */
	abstract void tickEffect(boolean hasTicked, boolean exhausted);

	/**
	 * Sets up the generated texture coordinates of the material's flags.
	 */
	abstract void applyTexGen(int unused, int flags, byte plane);

	/**
	 * Binds the material's texture with the given combine mode.
	 */
	abstract void bindTexture(int unit, int mode, GlTexture texture);

	abstract boolean reset(int check);

	// Whether the last reset was for semi-transparent drawing.
	static boolean semitransparent;
	static int resetCount;

	/**
	 * Sets the bits of flag in value: value | flag.
	 */
	static final int applyFlag(int value, int flag) {
		return value | flag;
	}

	static final long andLong(long a, long b) {
		return a & b;
	}

	/**
	 * One static flag shared by every effect; the latest reset decides its value.
	 */
	static final void reset(boolean semitransparent) {
		resetCount++;
		BitOps.semitransparent = semitransparent;
	}

	/**
	 * Sets pixels[offset + start] up to but not including pixels[offset + end] to 1; nothing when
	 * end <= start.
	 */
	static final void fillSpan(int check, byte[] pixels, int start, int offset, int count, int end) {
		SpanFiller.fillOnes(pixels, offset, true, start, end, count);
	}
}
