/**
 * Outgoing packet of interface option 6: the component's int id, the slot and the object id
 * (8 bytes).
 */
class InputNode {
	/**
	 * The 8 bytes are an int and two shorts, as InterfaceActions.handleActionButtonPackets writes
	 * them.
	 */
	static OutgoingPacket ACTION_BUTTON_6_PACKET = new OutgoingPacket(165, 8);
}
