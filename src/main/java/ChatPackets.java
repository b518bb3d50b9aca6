/**
 * Holder of the packet that changes a friends chat member's rank: a byte length, the name and
 * the rank byte.
 */
class ChatPackets {
	static OutgoingPacket CHANGE_FRIENDS_CHAT_RANK_PACKET = new OutgoingPacket(150, -1);
}
