/**
 * Holds the outgoing packet type sent for the first option on a player.
 */
final class PlayerOption1Prot {
	/**
	 * Takes 108, the first of the four player option packets, 108 to 111.
	 */
	static OutgoingPacket PLAYER_OPTION1_PACKET = new OutgoingPacket(108, 3);
}
