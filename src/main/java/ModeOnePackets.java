/**
 * Walk packet for movement mode 1.
 */
final class ModeOnePackets {
	/**
	 * Differs from the mode 0 walk packet only in its first argument, 47 against 46.
	 */
	static OutgoingPacket modeOnePacket = new OutgoingPacket(47, 5);
}
