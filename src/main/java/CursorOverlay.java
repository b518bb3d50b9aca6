/**
 * Draws the overlay that follows the mouse while an interface component is held. The component
 * renderer is not in the build, so nothing is drawn yet.
 */
class CursorOverlay {
	static final void draw(int mouseX, int mouseY, int check) {
	}
}
