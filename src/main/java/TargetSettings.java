/**
 * The mask is 0 until something assigns it.
 */
final class TargetSettings {

	// The target mask of the component that started target mode.
	static int targetMask;
}
