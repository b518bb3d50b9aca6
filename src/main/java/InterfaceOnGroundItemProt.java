/**
 * Outgoing packet INTERFACE_ON_GROUND_ITEM_PACKET. Its opcode and size are not fixed by the first-commit code, so it stays
 * unset until the protocol table provides them.
 */
class InterfaceOnGroundItemProt {
	static OutgoingPacket INTERFACE_ON_GROUND_ITEM_PACKET;
}
