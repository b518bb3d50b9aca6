/**
 * Holder of the packet of interface button option 3.
 */
class ConnectionException {
	/**
	 * A single shared instance; every option 3 click sends this same packet type.
	 */
	static OutgoingPacket ACTION_BUTTON_3_PACKET = new OutgoingPacket(153, 8);
}
