/**
 * Holder of the packet that tells the server a region finished loading; it has no payload.
 */
class ClientPackets {
	/**
	 * A payload size of 0: the packet carries only its id.
	 */
	static OutgoingPacket regionReadyPacket = new OutgoingPacket(152, 0);
}
