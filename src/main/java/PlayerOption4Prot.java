/**
 * Holds the outgoing packet type sent for the fourth option on a player.
 */
final class PlayerOption4Prot {
	/**
	 * Takes 111, the last of the player option packets.
	 */
	static OutgoingPacket PLAYER_OPTION_4_PACKET = new OutgoingPacket(111, 3);
}
