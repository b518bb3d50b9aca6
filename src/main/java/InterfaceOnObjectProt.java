/**
 * Outgoing packet INTERFACE_ON_OBJECT_PACKET. Its opcode and size are not fixed by the first-commit code, so it stays
 * unset until the protocol table provides them.
 */
class InterfaceOnObjectProt {
	static OutgoingPacket INTERFACE_ON_OBJECT_PACKET;
}
