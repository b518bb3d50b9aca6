/**
 * Holds the outgoing packet type sent for the fifth option on an object.
 */
final class ObjectClick5Prot {
	static OutgoingPacket OBJECT_CLICK5_PACKET = new OutgoingPacket(80, 7);
}
