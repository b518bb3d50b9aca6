class SceneItemGroup {
	static OutgoingPacket ACTION_BUTTON_1_PACKET = new OutgoingPacket(82, 8);
}
