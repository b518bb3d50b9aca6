/**
 * The buffer that incoming lobby and game data is read into. Opcodes are read through its ISAAC
 * cipher, seeded at login.
 */
class InboundBuffer {
	static IsaacPacket packetStream = new IsaacPacket(5000);
}
