/**
 * Closes the open menu.
 */
final class MenuClosing {
	static final void closeMenu(byte check) {
		PixelFormat.menu_open = false;
	}
}
