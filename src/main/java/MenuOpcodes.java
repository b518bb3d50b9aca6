/**
 * The menu's action codes on ground items, and the component the game's view is drawn in
 * (GameStateReset.setViewport), at whose top left the hover text is drawn.
 */
final class MenuOpcodes {
	static RtInterface overlayComponent;

	/**
	 * True when a menu action acts on a ground item: its options, use-on-item and examine (3, 4,
	 * 8, 9, 17 and 1009, as GameCanvasController.processMenuAction handles them), also when
	 * moved down the menu by 2000.
	 */
	static final boolean isObjectAction(int action, boolean check) {
		// An entry moved down the menu carries 2000 more, so 2003 counts as 3.
		if (action >= 2000)
			action -= 2000;
		return action == 3 || action == 4 || action == 8 || action == 9 || action == 17 || action == 1009;
	}
}
