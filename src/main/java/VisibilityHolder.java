final class VisibilityHolder {

	// Per interface region: set when the region was drawn this frame.
	static boolean[] visibleFlags = new boolean[100];
	// Per interface region: set when the region must be drawn again.
	static boolean[] redrawFlags = new boolean[100];
	static int visibleCount;

	/**
	 * True when a menu action acts on an NPC: the NPC options, attack, use-on-NPC and examine
	 * (2, 11, 19, 25, 44, 59 and 1004, as GameCanvasController.processMenuAction handles them),
	 * also when moved down the menu by 2000.
	 */
	static final boolean isVisible(int action, byte check) {
		// Counts every call, matched or not.
		visibleCount++;
		// Only one 2000 is taken off, so 2002 tests as 2 but 4002 does not match.
		if (action >= 2000)
			action -= 2000;
		return action == 2 || action == 11 || action == 19 || action == 25 || action == 44 || action == 59 || action == 1004;
	}
}
