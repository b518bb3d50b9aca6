/**
 * Outgoing packet GROUND_ITEM_ACTION_9_PACKET. Its opcode and size are not fixed by the first-commit code, so it stays
 * unset until the protocol table provides them.
 */
class GroundItemMenuProt {
	static OutgoingPacket GROUND_ITEM_ACTION_9_PACKET;
}
