/**
 * Holds one shared int, slot, for static reads and writes.
 */
class SelectedSlotHolder {
	static int slot;
}
