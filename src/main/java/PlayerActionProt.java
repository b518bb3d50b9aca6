/**
 * Holds the outgoing packet type sent for player menu action 16.
 */
final class PlayerActionProt {
	/**
	 * One shared instance, built when the class loads.
	 */
	static OutgoingPacket PLAYER_ACTION_16_PACKET = new OutgoingPacket(104, 3);
}
