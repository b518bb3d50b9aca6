/**
 * Holds the camera height the camera eases toward its target height from.
 */
final class CameraHeightNode {
	static int cameraHeight;
}
