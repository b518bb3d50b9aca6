/**
 * Holds the outgoing packet type sent for the first option on an NPC.
 */
final class NpcClick1Prot {
	static OutgoingPacket NPC_CLICK1_PACKET = new OutgoingPacket(100, 3);
}
