class IncomingPacketState {
	static int packetSize;
}
