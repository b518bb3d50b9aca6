/**
 * Holder of the packet that continues a dialogue: the component's index as a short and its id as
 * an int.
 */
class EnumList {
	/**
	 * Opcode 156 with a 6-byte body: a 2-byte short plus a 4-byte int.
	 */
	static OutgoingPacket DIALOGUE_CONTINUE_PACKET = new OutgoingPacket(156, 6);
}
