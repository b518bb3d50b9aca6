/**
 * Walk packet for movement mode 0.
 */
final class ModeZeroPackets {
	/**
	 * Differs from the mode 1 walk packet only in its first argument, 46 against 47.
	 */
	static OutgoingPacket modeZeroPacket = new OutgoingPacket(46, 5);
}
