/**
 * An incoming packet type remembered by the packet reader, cleared when the session resets.
 */
final class PacketHolderSub8 {
	/**
	 * Null until set, and null again after a session reset.
	 */
	static IncomingPacket incomingPacket;
}
