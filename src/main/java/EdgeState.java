/**
 * Holder of the x edge offset of the loaded scene.
 */
class EdgeState {
	/**
	 * Static, so one offset for the whole client.
	 */
	static int edgeOffsetX;
}
