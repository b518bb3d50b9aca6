/**
 * Holds one shared static int, spareCount, which starts at zero.
 */
class SpareCounter {
	static int spareCount;
}
