class InterfaceActions {
	/**
	 * Writes the body of an interface button packet whose opcode was just sent: the component
	 * hash (group << 16 | child), the slot and the item id.
	 */
	static final void handleActionButtonPackets(int check, int ifHash, int slot, int objId) {
		// Eight bytes in all (an int, then two shorts), the fixed body size of the 8-byte button
		// packet.
		OutgoingBuffer.packet.writeInt(ifHash, (byte) 27);
		OutgoingBuffer.packet.writeShort(-2045573048, slot);
		OutgoingBuffer.packet.writeShort(-2045573048, objId);
	}
}
