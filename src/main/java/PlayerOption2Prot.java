/**
 * Holds the outgoing packet type sent for the second option on a player.
 */
final class PlayerOption2Prot {
	/**
	 * Takes 109, right after the first option's 108.
	 */
	static OutgoingPacket PLAYER_OPTION_2_PACKET = new OutgoingPacket(109, 3);
}
