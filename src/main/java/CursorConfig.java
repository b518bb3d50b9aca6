/**
 * Holder of the id of the default cursor; -1 is the system cursor.
 */
class CursorConfig {
	/**
	 * Starts at -1, so the system cursor shows until another id is set.
	 */
	static int default_cursor_id = -1;
}
