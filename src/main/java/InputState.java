/**
 * Stray statics: the camera z, the scene z of the last spline step and the region edge.
 */
class InputState {
	static int focusZ;
	static int sceneZ;
	static int regionEdgeY;
}
