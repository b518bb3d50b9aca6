/**
 * Holds the outgoing packet type sent for the second option on an object.
 */
final class ObjectClick2Prot {
	static OutgoingPacket OBJECT_CLICK2_PACKET = new OutgoingPacket(35, 7);
}
