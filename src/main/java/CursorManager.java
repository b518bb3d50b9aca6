import java.awt.Cursor;

/**
 * Sets the cursor shown over the game canvas. Id -1 is the system cursor; the other ids are
 * cursor types, which are only recorded.
 */
class CursorManager {
	static int currentCursor = -1;

	static final void setCursor(byte check, int cursorId) {
		// A repeated id does nothing, even if a canvas has been set since the id was last
		// requested.
		if (cursorId == currentCursor)
			return;
		currentCursor = cursorId;
		// Only -1 touches the canvas. Other ids are just recorded, and without a canvas nothing
		// changes on screen.
		if (cursorId == -1 && CanvasHolder.canvas != null)
			CanvasHolder.canvas.setCursor(Cursor.getDefaultCursor());
	}
}
