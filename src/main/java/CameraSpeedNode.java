/**
 * Holds the camera easing speed, in thousandths of the remaining distance per move.
 */
final class CameraSpeedNode {
	/**
	 * For example, 100 moves the camera 100/1000, a tenth of the remaining distance, on each move.
	 */
	static int cameraSpeed;
}
