/**
 * Holds the outgoing packet of the fourth interface action button. Its opcode is not known from the code; 159 is one no other packet uses, and like the other action buttons it is 8 bytes.
 */
final class ButtonPacketHolder {
	/**
	 * Opcode 159 must stay unique among the outgoing packets.
	 */
	static OutgoingPacket ACTION_BUTTON_4_PACKET = new OutgoingPacket(159, 8);
}
