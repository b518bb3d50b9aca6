/**
 * Holds one shared int, sectorZ, for static reads and writes.
 */
class SectorZState {
	static int sectorZ;
}
