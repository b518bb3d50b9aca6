/**
 * Whether a released click acts.
 */
final class MinimapRenderer {

	/**
	 * Whether a click can act on the first entry of the menu: there is one.
	 */
	static final boolean canClick(int check) {
		// check plays no part; an empty menu gives false.
		return MenuCounter.menuEntryCount > 0;
	}
}
