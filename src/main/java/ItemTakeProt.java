/**
 * Holds one static outgoing packet descriptor, built once from the numbers 11 and 7.
 */
class ItemTakeProt {
	static OutgoingPacket ITEM_TAKE_PACKET = new OutgoingPacket(11, 7);
}
