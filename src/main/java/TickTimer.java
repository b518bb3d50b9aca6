/**
 * The frames left of the world map view's current flash, counted down by
 * StatusOverlay.drawStatus.
 */
final class TickTimer {
	/**
	 * A static int, so it starts at 0 and no flash runs until a count is set.
	 */
	static int counter;
}
