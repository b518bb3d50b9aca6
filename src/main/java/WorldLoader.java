/**
 * Takes in a world list: the range of world ids and the ids of the worlds that exist in it.
 */
final class WorldLoader {
	/**
	 * data holds an unsigned short count, the unsigned short first and last ids of the range,
	 * then the unsigned short id of each of the count worlds. Afterwards BufferObject.getSlot
	 * gives the entry of each listed id, and null for the other ids of the range.
	 */
	static final void initWorld(boolean check, byte[] data) {
		Packet stream = new Packet(data);
		int count = stream.readUShort((byte) -75);
		int first = stream.readUShort((byte) -75);
		int last = stream.readUShort((byte) -75);
		// Last below first gives no slots; first 10 and last 14 give 5.
		SlotEntry[] entries = new SlotEntry[last < first ? 0 : last - first + 1];
		for (int i = 0; i < count; i++) {
			int id = stream.readUShort((byte) -75);
			// Each listed id must lie between first and last, or the array index goes out of
			// range.
			entries[id - first] = new SlotEntry();
		}
		CollisionMap.entryCount = count;
		SlotRange.first = first;
		SlotLimit.spareCounterB = last;
		SlotTable.entries = entries;
		// Set last, after every table above is in place.
		SlotState.enabled = true;
	}
}
