/**
 * The type of the incoming packet read before the last one.
 */
final class PacketHistory {
	/**
	 * Null until the third packet is read, since the history starts empty.
	 */
	static IncomingPacket secondLastPacket;
}
