/**
 * 256 over 256 is a factor of 1, which leaves the distance as it is.
 */
final class ZoomLimits {

	// The largest camera zoom: the factor, over 256, that the camera distance is scaled by at the
	// tallest view (GameSettings.applyPanning). Until it is set, the distance is kept as it is.
	static int maxZoom = 256;
}
