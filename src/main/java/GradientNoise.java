/**
 * Gradients of the 3D gradient noise (NoiseGenerator) in 12-bit fixed point (4096 is 1.0).
 */
class GradientNoise {
	/**
	 * The dot product of the offset (x, y, z) from a lattice corner with one of twelve edge
	 * gradients, picked by the low four bits of hash.
	 */
	static final int gradient(boolean check, int y, int x, int z, int hash) {
		int h = hash & 0xf;
		int u = h < 8 ? x : y;
		// Hashes 12 to 15 repeat gradients 0, 2, 1 and 11, so every 4-bit hash gives a valid edge
		// gradient.
		int v = h < 4 ? y : (h == 12 || h == 14 ? x : z);
		return ((h & 1) == 0 ? u : -u) + ((h & 2) == 0 ? v : -v);
	}
}
