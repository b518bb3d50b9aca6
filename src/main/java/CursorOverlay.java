/**
 * Draws the overlay that follows the mouse while an interface component is held. Nothing is drawn
 * for it.
 */
class CursorOverlay {
	/**
	 * Draws nothing, for any mouse position.
	 */
	static final void draw(int mouseX, int mouseY, int check) {
	}
}
