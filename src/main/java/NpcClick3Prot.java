/**
 * Holds the outgoing packet type sent for the third option on an NPC.
 */
final class NpcClick3Prot {
	static OutgoingPacket NPC_CLICK3_PACKET = new OutgoingPacket(102, 3);
}
