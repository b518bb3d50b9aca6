/**
 * Outgoing packet of one interface component used on another: two component ids as ints and four
 * shorts (16 bytes, written by StreamCodec).
 */
class InterfacePackets {
	static OutgoingPacket INTERFACE_ON_INTERFACE = new OutgoingPacket(168, 16);
}
