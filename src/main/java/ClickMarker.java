/**
 * Holder of the click cross type (1 yellow for a walk, 2 red for an action) and of the packet
 * that uses an interface item on the ground: slot short, component int, item short, x and z.
 */
class ClickMarker {
	static int crossType;
	/**
	 * The second argument is the payload size: 12 bytes for the five fields.
	 */
	static OutgoingPacket INTERFACE_ON_GROUND_PACKET = new OutgoingPacket(151, 12);
}
