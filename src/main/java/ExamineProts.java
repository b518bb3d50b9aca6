/**
 * Outgoing packets for examining a ground item and an NPC. Their opcodes are not fixed by the
 * first-commit code, so they stay unset until the protocol table provides them.
 */
class ExamineProts {
	static OutgoingPacket ITEM_GROUND_EXAMINE_PACKET;
	static OutgoingPacket NPC_EXAMINE_PACKET;
}
