/**
 * Holds the outgoing packet type sent for player menu action 46.
 */
final class PlayerInteractProt {
	/**
	 * Opcodes 105 to 111 go to the seven player packets, all given 3.
	 */
	static OutgoingPacket PLAYER_ACTION_46_PACKET = new OutgoingPacket(105, 3);
}
