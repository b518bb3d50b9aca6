/**
 * Power-of-two sizing for tables and buffers, plus the flag an interface sets when a model or
 * sprite it needs is not loaded yet, the second game's id and a cache released with the index
 * buffers.
 */
final class ArrayAllocator {
	static boolean resourceMissing;
	static ClientContext STELLAR_DAWN = new ClientContext(1);
	static ResizeHelper resizer = new ResizeHelper(64);
	static int capacityCount;

	/**
	 * Smallest power of two that is at least count; 1 for a count of 1 or less. For example, 100
	 * gives 128 and 64 gives 64.
	 */
	static final int capacityFor(int check, int count) {
		// Counts calls only; the result does not depend on it.
		capacityCount++;
		// Each pass of the loop doubles; 100 goes 1, 2, 4 ... 128 in seven passes.
		int capacity = 1;
		while(capacity < count) capacity += capacity;
		return capacity;
	}
	// Scene width and depth in tiles for each map size setting.
	static int[] sizes = { 104 };
}
