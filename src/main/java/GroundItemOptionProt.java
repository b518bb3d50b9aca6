/**
 * Outgoing packet of ground item option 17: tile x, item id, the run flag and tile z (7 bytes).
 */
class GroundItemOptionProt {
	/**
	 * Option 17 has the same field order as option 4 but a different opcode.
	 */
	static OutgoingPacket GROUND_ITEM_ACTION_17_PACKET = new OutgoingPacket(163, 7);
}
