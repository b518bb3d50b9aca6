/**
 * Holder of the scene's view distance in tiles.
 */
class CanvasUpdater {
	static int zoneSize;
	static int viewRadius;
}
