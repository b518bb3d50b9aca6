/**
 * Draws an interface group over the whole canvas with the mouse at (mouseX, mouseY). Nothing
 * is drawn for it.
 */
class CursorRenderer {
	static final void draw(int x, int y, int offsetX, int offsetY, int groupId, int height, int mouseY, boolean check, int width, int mouseX) {
	}
}
