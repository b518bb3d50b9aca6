final class ZoomLimits {

	// The largest camera zoom.
	static int maxZoom;
}
