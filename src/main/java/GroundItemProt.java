/**
 * Outgoing packet of ground item option 4: tile x, item id, the run flag and tile z (7 bytes).
 */
class GroundItemProt {
	/**
	 * Option 4 has the same field order as option 17 but a different opcode.
	 */
	static OutgoingPacket GROUND_ITEM_ACTION_4_PACKET = new OutgoingPacket(160, 7);
}
