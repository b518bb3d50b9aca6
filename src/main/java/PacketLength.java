/**
 * Length of the incoming packet being decoded.
 */
final class PacketLength {
	/**
	 * Holds -1 or -2 while the length prefix is still awaited, otherwise the byte count.
	 */
	static int packetLength;
}
