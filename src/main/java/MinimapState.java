/**
 * Minimap angle and scale, sent with minimap clicks.
 */
final class MinimapState {
	static float angle;
	static int scale;
}
