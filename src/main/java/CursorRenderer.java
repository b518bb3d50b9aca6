/**
 * Draws an interface group over the whole canvas with the mouse at (mouseX, mouseY).
 */
class CursorRenderer {
	/**
	 * Draws group groupId into the rectangle x, y, width by height, its components moved by
	 * offsetX and offsetY; a group not laid out yet is laid out first, once its files are here.
	 */
	static final void draw(int x, int y, int offsetX, int offsetY, int groupId, int height, int mouseY, boolean check, int width, int mouseX) {
		// groupId must be a valid index into loadedGroups. A group not marked loaded is run first,
		// on every draw until it is marked loaded.
		if (!InterfaceLoadState.loadedGroups[groupId])
			ClientScript2Runtime.execute(groupId);
		// Passes the right and bottom edges, x + width and y + height, not the size.
		ChatEffectNode.drawPixels(-1, x, y, groupId, x + width, y + height, offsetX, -18420, offsetY);
	}
}
