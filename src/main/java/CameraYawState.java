/**
 * Holds the free camera's yaw, in 14-bit angle units kept within 0 to 16384.
 */
final class CameraYawState {
	/**
	 * 14 bits give 2^14 = 16384 units, so 8192 is half the range.
	 */
	static float cameraYaw;
}
