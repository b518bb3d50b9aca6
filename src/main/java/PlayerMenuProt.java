/**
 * Holds the outgoing packet type sent for player menu action 15.
 */
final class PlayerMenuProt {
	/**
	 * Takes 107, the one after action 12's 106.
	 */
	static OutgoingPacket PLAYER_ACTION_15_PACKET = new OutgoingPacket(107, 3);
}
