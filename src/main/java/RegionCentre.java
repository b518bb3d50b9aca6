/**
 * Holds a single shared static int counter, which starts at zero.
 */
class RegionCentre {
	static int spareCounter;
}
