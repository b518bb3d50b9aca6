/**
 * The element type of SlotTable.entries, which declares no members itself.
 */
class SlotEntry {
}
