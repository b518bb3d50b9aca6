/**
 * Holds the outgoing packet type sent for the first option on an object.
 */
final class ObjectClick1Prot {
	/**
	 * Opcode 103 with a fixed length of seven bytes, so there is no length prefix.
	 */
	static OutgoingPacket OBJECT_CLICK1_PACKET = new OutgoingPacket(103, 7);
}
