/**
 * Outgoing packet of the selected interface item used on an object: the selected item, the run
 * flag, the selected component, tile x, the selected slot, the object id and tile z (15 bytes).
 */
class InterfaceOnObjectProt {
	static OutgoingPacket INTERFACE_ON_OBJECT_PACKET = new OutgoingPacket(167, 15);
}
