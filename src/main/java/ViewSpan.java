final class ViewSpan {

	static OutgoingPacket ACTION_BUTTON_5_PACKET = new OutgoingPacket(172, 8);
}
