/**
 * Holds the shared SlotTable whose resetSlot empties single slot entries.
 */
class SessionControl {
	static SlotTable slotTable = new SlotTable();
}
