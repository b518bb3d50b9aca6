/**
 * Holds the camera's target tile x and the smoothing of its pitch and yaw easing, in thousandths.
 */
final class CameraSmoothingState {
	/**
	 * In thousandths: 250 gives 250/1000, a quarter.
	 */
	static int smoothing;
	static int targetTileX;
}
