/**
 * Outgoing packet of ground item option 9: tile x, item id, tile z and the run flag (7 bytes).
 */
class GroundItemMenuProt {
	/**
	 * Option 9 puts tile z before the run flag, unlike options 4 and 17.
	 */
	static OutgoingPacket GROUND_ITEM_ACTION_9_PACKET = new OutgoingPacket(162, 7);
}
