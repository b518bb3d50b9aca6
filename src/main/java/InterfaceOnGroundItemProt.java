/**
 * Outgoing packet of the selected interface item used on a ground item: the ground item id, the
 * selected item, tile z, the selected slot, the run flag, the selected component and tile x
 * (15 bytes).
 */
class InterfaceOnGroundItemProt {
	static OutgoingPacket INTERFACE_ON_GROUND_ITEM_PACKET = new OutgoingPacket(166, 15);
}
