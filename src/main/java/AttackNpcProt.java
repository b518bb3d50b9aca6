/**
 * Holds the outgoing packet that attacks an NPC (opcode 75, 3 bytes).
 */
final class AttackNpcProt {
	static OutgoingPacket ATTACK_NPC_PACKET = new OutgoingPacket(75, 3);
}
