/**
 * Holds one outgoing packet definition, made once when the class loads.
 */
class SelfPlayer {
	static OutgoingPacket OBJECT_CLICK4_PACKET = new OutgoingPacket(112, 7);
}
