/**
 * Holds the id the camera follows and the camera's z position in the scene (SceneMapLoader.focusX
 * holds its x, CameraHeight.cameraY its height).
 */
final class CameraTarget {
	static int currentId;
	static int focusZ;
}
