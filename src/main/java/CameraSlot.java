/**
 * Holds the camera's slot; -1 when it follows a target.
 */
final class CameraSlot {
	/**
	 * Check for -1 before using this as a slot index.
	 */
	static int currentSlot;
}
