/**
 * Outgoing packet that removes a name from the ignore list. Its opcode is not fixed by the
 * first-commit code.
 */
class IgnorePackets {
	static OutgoingPacket REMOVE_IGNORE_PACKET;
}
