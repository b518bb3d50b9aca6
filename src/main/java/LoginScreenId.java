/**
 * The top-level interface of the screen shown, -1 for none, and the refresh once a region is loaded.
 */
final class LoginScreenId {
	static int screenIndex = -1;

	/**
	 * Asks for the whole interface to be drawn again.
	 */
	static final void refresh(boolean force) {
		for (int index = 0; index < 100; index++)
			VisibilityHolder.redrawFlags[index] = true;
	}
}
