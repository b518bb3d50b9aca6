/**
 * Outgoing packet of ground item option 8: tile z, tile x, the run flag and item id (7 bytes).
 */
class GroundItemActionProt {
	/**
	 * Option 8 puts tile z first, unlike options 4, 9 and 17, which start with tile x.
	 */
	static OutgoingPacket GROUND_ITEM_ACTION_8_PACKET = new OutgoingPacket(161, 7);
}
