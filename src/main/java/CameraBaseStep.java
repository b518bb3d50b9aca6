/**
 * Holds the fixed step added to every camera easing move.
 */
final class CameraBaseStep {
	static int baseStep;
}
