/**
 * Holder of one of the last incoming packet types, cleared with the session.
 */
class ComponentIndexSub {
	/**
	 * Starts null, so readers must allow for no packet yet.
	 */
	static IncomingPacket incomingPacket;
}
