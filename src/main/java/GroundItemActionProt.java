/**
 * Outgoing packet GROUND_ITEM_ACTION_8_PACKET. Its opcode and size are not fixed by the first-commit code, so it stays
 * unset until the protocol table provides them.
 */
class GroundItemActionProt {
	static OutgoingPacket GROUND_ITEM_ACTION_8_PACKET;
}
