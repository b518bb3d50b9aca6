/**
 * Outgoing packet that removes a name from the ignore list: a size byte, then the name.
 */
class IgnorePackets {
	static OutgoingPacket REMOVE_IGNORE_PACKET = new OutgoingPacket(164, -1);
}
