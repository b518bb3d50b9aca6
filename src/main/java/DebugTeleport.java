/**
 * Sends the teleport a staff member asks for with keys 82 and 81 held: plane byte, absolute x
 * and z shorts.
 */
class DebugTeleport {
	static OutgoingPacket TELEPORT_PACKET = new OutgoingPacket(154, 5);

	static final void teleport(int plane, int z, byte check, int x) {
		RenderCommand.sendPacket(1, TELEPORT_PACKET);
		// The body goes plane, x, then z, unlike the arguments, which give z before x.
		OutgoingBuffer.packet.writeByte((byte) -98, plane);
		OutgoingBuffer.packet.writeShort(-2045573048, x);
		OutgoingBuffer.packet.writeShort(-2045573048, z);
	}
}
