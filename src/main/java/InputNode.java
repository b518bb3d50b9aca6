/**
 * Outgoing packet ACTION_BUTTON_6_PACKET. Its opcode and size are not fixed by the first-commit code, so it stays
 * unset until the protocol table provides them.
 */
class InputNode {
	static OutgoingPacket ACTION_BUTTON_6_PACKET;
}
