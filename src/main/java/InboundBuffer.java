/**
 * The buffer that incoming lobby and game data is read into.
 */
class InboundBuffer {
	static Packet packetStream = new Packet(5000);
}
