/**
 * The gradients of NoiseTerrainRenderer's noise: the eight corners of a cube (WaveOperation.vectors).
 */
final class NoiseGradient {
	/**
	 * The dot product of the offset (x, y, z) from a lattice corner with gradient number
	 * gradient.
	 */
	static final float transformPoint(float y, float x, int check, int gradient, float z) {
		float[] vector = WaveOperation.vectors[gradient];
		return x * vector[0] + y * vector[1] + z * vector[2];
	}
}
