/**
 * Lists the packet types with ids below 32.
 */
final class PacketList {
	/**
	 * Builds a new array on each call, so a caller changing its entries affects no other caller
	 * and nothing in RtFontMetrics.
	 */
	static final OutgoingPacket[] getOutgoingPackets(int check) {
		// Fourteen entries in order: index 0 holds OUT_PACKET_14 and index 13 holds OUT_PACKET_27.
		return new OutgoingPacket[] { RtFontMetrics.OUT_PACKET_14, RtFontMetrics.OUT_PACKET_15, RtFontMetrics.OUT_PACKET_16,
				RtFontMetrics.OUT_PACKET_17, RtFontMetrics.OUT_PACKET_18, RtFontMetrics.OUT_PACKET_19, RtFontMetrics.OUT_PACKET_20,
				RtFontMetrics.OUT_PACKET_21, RtFontMetrics.OUT_PACKET_22, RtFontMetrics.OUT_PACKET_23, RtFontMetrics.OUT_PACKET_24,
				RtFontMetrics.OUT_PACKET_25, RtFontMetrics.OUT_PACKET_26, RtFontMetrics.OUT_PACKET_27 };
	}
}
