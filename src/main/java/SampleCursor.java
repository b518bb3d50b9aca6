/**
 * The source column RadialSource picked for the pixel it fills.
 */
final class SampleCursor {
	static int cursorX;
}
