class InterfaceOnPlayerProt {
	static OutgoingPacket INTERFACE_ON_PLAYER = new OutgoingPacket(72, 11);
}
