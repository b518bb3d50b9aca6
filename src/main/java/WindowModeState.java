/**
 * Whether the window is resizable (window modes 2 and 3) rather than of fixed size (1).
 */
final class WindowModeState {
	/**
	 * False at start, so the client counts as fixed size until a mode sets it.
	 */
	static boolean resizable;
}
