/**
 * Static step that starts at 0, which is already a multiple of 16.
 */
final class ZoomStepper {

	// The fixed-zoom step, kept a multiple of 16.
	static int step;
}
