/**
 * The field holds 0 until something assigns it.
 */
final class TargetScriptHolder {

	// The sub script id of the selected component.
	static int frameCounter;
}
