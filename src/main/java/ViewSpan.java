final class ViewSpan {
	// The world width of the world map view, set by StatusOverlay.drawStatus.
	static int width;

	/**
	 * Made once when the class loads and shared by every send.
	 */
	static OutgoingPacket ACTION_BUTTON_5_PACKET = new OutgoingPacket(172, 8);
}
