/**
 * Holds one shared integer, sectorX, which starts at zero.
 */
class SectorState {
	static int sectorX;
}
