/**
 * The entries for slots SlotRange.first to SlotLimit.spareCounterB, indexed from first.
 */
class SlotTable {
	static SlotEntry[] entries;

	/**
	 * Empties the entry of one slot; slots outside the table are ignored.
	 */
	final void resetSlot(int slot, byte check) {
		if (entries == null)
			return;
		// Slot first is index 0: with first 10, slot 13 is index 3.
		int index = slot - SlotRange.first;
		if (index >= 0 && index < entries.length)
			entries[index] = null;
	}
}
