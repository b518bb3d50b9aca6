/**
 * Holds the fixed step added to every camera easing move.
 */
final class CameraBaseStep {
	static int baseStep;
	// Group id of the cross sprites.
	static int crossId;
	// The camera base that ClientSize.currentBase eases toward.
	static int baseTarget;
}
