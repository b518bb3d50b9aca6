/**
 * Holds the first slot number that SlotTable's entries cover.
 */
class SlotRange {
	static int first;
}
