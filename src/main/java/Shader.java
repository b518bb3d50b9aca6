class Shader {
	static OutgoingPacket SWITCH_INTERFACE_COMPONENTS_PACKET = new OutgoingPacket(113, 16);
}
