/**
 * The cursor of each of the eight player options, -1 for the default cursor.
 */
final class PlayerOptionCursors {
	/**
	 * Indexed by option slot 0 to 7, the same as PlayerOptions.options.
	 */
	static int[] cursors = new int[8];
}
