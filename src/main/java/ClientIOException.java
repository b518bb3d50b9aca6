/**
 * Linear interpolation for NoiseTerrainRenderer.
 */
final class ClientIOException {
	/**
	 * from at t 0 and to at t 1, in a straight line between.
	 */
	static final float interpolate(int check, float from, float t, float to) {
		// Example: from 2, to 6 and t 0.25 give 3; t is not clamped.
		return from + (to - from) * t;
	}
}
