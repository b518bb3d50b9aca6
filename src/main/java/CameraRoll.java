/**
 * Holds the camera's roll angle.
 */
final class CameraRoll {
	static int angle;
}
