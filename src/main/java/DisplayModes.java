/**
 * Switches the window mode: 1 fixed size, 2 resizable, 3 full screen. Full screen needs a
 * display mode of the given size and falls back to resizable here; the canvas is laid out again
 * for the new mode.
 */
class DisplayModes {
	static int windowMode = 1;

	static final void setDisplayMode(int mode, boolean keep, int width, byte check, int height) {
		// Full screen is not entered: 3 becomes resizable, any other unknown value fixed.
		if (mode == 3)
			mode = 2;
		if (mode != 1 && mode != 2)
			mode = 1;
		windowMode = mode;
		CanvasLayout.resizeCanvas(-769);
	}
}
