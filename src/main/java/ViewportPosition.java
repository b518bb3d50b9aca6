/**
 * y is in canvas-container pixels.
 */
final class ViewportPosition {

	// Top of the game canvas inside its container.
	static int y;
	// Script run for queued messages of type 1010.
	static ScriptNode script;
}
