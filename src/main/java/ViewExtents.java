/**
 * The world height of the world map view, set by StatusOverlay.drawStatus.
 */
final class ViewExtents {
	static int unusedCounterA;
}
