/**
 * Holds the last slot number that SlotTable's entries cover.
 */
class SlotLimit {
	static int spareCounterB;
}
