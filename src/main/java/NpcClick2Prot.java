/**
 * Holds the outgoing packet type sent for the second option on an NPC, and the count of third
 * player options chosen.
 */
final class NpcClick2Prot {
	static int playerOption3Count;
	static OutgoingPacket NPC_CLICK2_PACKET = new OutgoingPacket(101, 3);
}
