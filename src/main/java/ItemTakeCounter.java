/**
 * Holds one static int counter, shared by all callers, starting at zero.
 */
class ItemTakeCounter {
	static int itemTakeCount;
}
