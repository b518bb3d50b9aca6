/**
 * Holds the number of entries in the right-click menu.
 */
final class MenuCounter {
	/**
	 * MenuRenderer sizes the box from this count, so it has to match the entry list.
	 */
	static int menuEntryCount;
}
