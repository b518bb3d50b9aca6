/**
 * Holder of the client area width.
 */
class ClientSize {
	/**
	 * Static int, so zero until the width is set.
	 */
	static int client_width;
	// The camera base, eased toward CameraBaseStep.baseTarget.
	static int currentBase;
}
