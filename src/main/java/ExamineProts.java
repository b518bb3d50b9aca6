/**
 * Outgoing packets for examining a ground item and an NPC: each carries the examined id as a
 * short.
 */
class ExamineProts {
	/**
	 * Opcodes 157 and 158, each with a 2-byte body holding the short id.
	 */
	static OutgoingPacket ITEM_GROUND_EXAMINE_PACKET = new OutgoingPacket(157, 2);
	static OutgoingPacket NPC_EXAMINE_PACKET = new OutgoingPacket(158, 2);
}
