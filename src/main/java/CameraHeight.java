/**
 * Holds the camera's height in the scene.
 */
final class CameraHeight {
	/**
	 * Part of the camera position, with SceneMapLoader.focusX and CameraTarget.focusZ.
	 */
	static int cameraY;
}
