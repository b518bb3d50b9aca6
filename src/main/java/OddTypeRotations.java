/**
 * Wall flag bits by rotation for the corner location types 1 and 3.
 */
final class OddTypeRotations {
	/**
	 * One bit per rotation: rotation r gives 16 << r, so rotation 3 gives 128.
	 */
	static int[] values = { 16, 32, 64, 128 };
}
