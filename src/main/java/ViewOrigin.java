/**
 * The left world x of the world map view, set by StatusOverlay.drawStatus.
 */
final class ViewOrigin {
	static int left;
}
