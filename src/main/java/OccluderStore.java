/**
 * The occluders of the scene: boxes that hide what is behind them. Type 1 is a wall along z,
 * 2 a wall along x, 4 a flat roof.
 */
final class OccluderStore {
	static int count;
	static int[][] occluders = new int[500][];

	static final void addOccluder(int type, int minX, int maxX, int minZ, int maxZ, int top, int bottom) {
		if (count == occluders.length) {
			// Doubles when full, so 500 slots become 1000, then 2000. Appends stay cheap on
			// average.
			int[][] grown = new int[count * 2][];
			System.arraycopy(occluders, 0, grown, 0, count);
			occluders = grown;
		}
		// The entry order is fixed: type, minX, maxX, minZ, maxZ, top, bottom.
		occluders[count++] = new int[] { type, minX, maxX, minZ, maxZ, top, bottom };
	}
}
