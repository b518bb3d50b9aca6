/**
 * Holds the camera mode.
 */
final class CameraMode {
	static int mode;
}
