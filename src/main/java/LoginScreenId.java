/**
 * The refresh of the whole interface once a region is loaded.
 */
final class LoginScreenId {
	/**
	 * Asks for the whole interface to be drawn again.
	 */
	static final void refresh(boolean force) {
		// Sets the first 100 flags, so redrawFlags must hold at least 100 entries.
		for (int index = 0; index < 100; index++)
			VisibilityHolder.redrawFlags[index] = true;
	}
}
