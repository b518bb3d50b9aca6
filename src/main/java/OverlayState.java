/**
 * Whether the tile renderer draws with the overlay alpha once every plane has loaded.
 */
final class OverlayState {
	/**
	 * False by default, so tiles draw without the overlay alpha until set.
	 */
	static boolean overlayFlag;
}
