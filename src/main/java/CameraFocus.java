/**
 * The point the camera turns about as it follows the local player: its x and z in the scene.
 */
final class CameraFocus {
	static int x;
	static int z;
}
