/**
 * Holder of the scene's view distance in tiles, set by AppletHolder.initTerrain: the visibility
 * grids around the camera sector are 2 * viewRadius + 1 tiles wide.
 */
class CanvasUpdater {
	/**
	 * For example, a viewRadius of 25 gives grids 2 * 25 + 1 = 51 tiles wide.
	 */
	static int viewRadius;
}
