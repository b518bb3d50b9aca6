/**
 * Holds the camera's z position in the scene.
 */
final class CameraDepth {
	static int cameraZ;
}
