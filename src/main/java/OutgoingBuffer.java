/**
 * Holds the outgoing game packet buffer that packet senders write into and the connection flushes.
 * Opcodes are written with writeByte2, which offsets them by the outgoing ISAAC cipher.
 */
final class OutgoingBuffer {
	/**
	 * Made once with 5000; every sender writes into this one shared buffer.
	 */
	static IsaacPacket packet = new IsaacPacket(5000);
}
