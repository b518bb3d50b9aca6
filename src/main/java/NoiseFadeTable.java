/**
 * The noise fade curve 6t^5 - 15t^4 + 10t^3 for t in 0..4095/4096, in 4096ths.
 */
final class NoiseFadeTable {
	static int[] curve = new int[4096];

	static {
		for (int i = 0; i < 4096; i++) {
			double t = i / 4096.0;
			// The cast truncates: curve[0] is 0, curve[2048] (t = 0.5) is 2048, and the last entry
			// stays below 4096.
			curve[i] = (int) (4096.0 * t * t * t * (t * (t * 6.0 - 15.0) + 10.0));
		}
	}
}
