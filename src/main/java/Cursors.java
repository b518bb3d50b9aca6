/**
 * The cursor over a menu entry that uses the selected spell or item on a target; -1 is none.
 */
final class Cursors {
	/**
	 * -1 while no spell or item is being used on a target.
	 */
	static int targetCursor = -1;
}
