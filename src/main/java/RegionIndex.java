/**
 * How many leading entries of RegionIdTable.regionIds are in use, in the order first met.
 */
class RegionIndex {
	static int regionCount;
}
