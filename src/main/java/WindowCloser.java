/**
 * A definition's window id and flags with the item slots built from its item ids, and the three
 * ids it was asked for; RtInterface caches these by the packed ids.
 */
final class WindowCloser {

	int windowId;
	// One slot per item id of the definition; null when it has none.
	ItemSlot[] slots;
	int windowFlags;
	int idC;
	int idB;
	int idA;

	WindowCloser(int windowId, ItemSlot[] slots, int windowFlags, int idC, int idB, int idA) {
		this.windowId = windowId;
		this.slots = slots;
		this.windowFlags = windowFlags;
		this.idC = idC;
		this.idB = idB;
		this.idA = idA;
	}

	/**
	 * Leaves full screen mode: the screen gets its own mode back and the frame is closed.
	 */
	static final void exitFullscreen(boolean check, java.awt.Frame frame, SignLink signlink) {
		// Leaving full screen first gives the screen back its own mode before the frame goes away.
		java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().setFullScreenWindow(null);
		// After dispose the frame's native resources are freed and the frame is not shown again.
		frame.dispose();
	}
}
