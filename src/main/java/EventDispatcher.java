/**
 * Reads the records and dispatches the events of the interface and location packets.
 */
class EventDispatcher {

	/**
	 * Handling an event takes it out of the pending table.
	 */
	static final void processQueuedEvent(boolean flag, int code, boolean resetSlot, QueuedEvent event) {
		event.unlink(1);
	}

	/**
	 * Reads a ushort id, two unsigned-byte indices into the alignment mode and alignment tables,
	 * then two signed shorts.
	 */
	static final AudioSetup readLocationRecord(Packet stream, byte mode) {
		int id = stream.readUShort((byte) -18);
		AlignmentMode alignmentMode = AlignmentModeTable.getAllowedModes((byte) -11)[stream.readUByte(87)];
		Alignment alignment = ModelSpecTable.getSpecs((byte) -26)[stream.readUByte(-64)];
		int offsetX = stream.readShort(4);
		int offsetY = stream.readShort(4);
		return new AudioSetup(id, alignmentMode, alignment, offsetX, offsetY);
	}
}
