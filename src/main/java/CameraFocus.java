/**
 * Holds the camera's x position in the scene.
 */
final class CameraFocus {
	static int focusX;
}
