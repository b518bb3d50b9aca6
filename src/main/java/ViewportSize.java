/**
 * Shared layout widths of the game area, held as statics for the whole client.
 */
final class ViewportSize {

	// Width of the game canvas.
	static int width;
	// Narrowest width the layout gives the game area.
	static int minWidth;
}
