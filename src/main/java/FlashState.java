/**
 * The flashes of the world map view still to come; StatusOverlay.drawStatus uses one up each
 * time TickTimer.counter runs out.
 */
final class FlashState {
	/**
	 * Zero means no flashes are left to show.
	 */
	static int flashesRemaining;
}
