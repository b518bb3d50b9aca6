/**
 * Outgoing packet INTERFACE_ON_INTERFACE. Its opcode and size are not fixed by the first-commit code, so it stays
 * unset until the protocol table provides them.
 */
class InterfacePackets {
	static OutgoingPacket INTERFACE_ON_INTERFACE;
}
