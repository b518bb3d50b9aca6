/**
 * Holds currentCode, the value CameraTransform.storeState stores.
 */
final class CodeEntry {
	/**
	 * Static int, so 0 until it is assigned.
	 */
	static int currentCode;
}
