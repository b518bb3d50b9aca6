/**
 * Holds the outgoing packet type sent for player menu action 12.
 */
final class PlayerMenuActionProt {
	/**
	 * Takes 106, between the 105 and 107 of actions 46 and 15.
	 */
	static OutgoingPacket PLAYER_ACTION_12_PACKET = new OutgoingPacket(106, 3);
}
