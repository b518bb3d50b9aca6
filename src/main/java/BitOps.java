/**
 * Base of the GL material effects, with the shared reset of the effect state, plus long and span
 * helpers.
 */
abstract class BitOps {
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
