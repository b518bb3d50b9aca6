/**
 * Holds the outgoing packet type sent for the third option on a player.
 */
final class PlayerOption3Prot {
	/**
	 * Takes 110, between the second option's 109 and the fourth's 111.
	 */
	static OutgoingPacket PLAYER_OPTION3_PACKET = new OutgoingPacket(110, 3);
}
