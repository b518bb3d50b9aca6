/**
 * Minimap rotation sent with minimap clicks.
 */
final class MinimapView {
	static int rotation;
}
