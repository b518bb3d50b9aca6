/**
 * Holder of the camera height offset, the cached component shapes by component id, the script
 * of the selected component, a resizable cache, and 100 slot entries cleared with the session.
 */
class DummyInputStream {
	static int heightOffset;
	static ResizeHelper shapeCache = new ResizeHelper(32);
	static int selectedScriptId;
	static ResizeHelper resizer = new ResizeHelper(20);
	/**
	 * Created once with 100 slots, all null until filled; readers check each entry.
	 */
	static SlotEntry[] slotEntries = new SlotEntry[100];

	/**
	 * The cursor used when no interface asks for one, -1 for the default cursor.
	 */
	static int fallbackCursor = -1;
	// Group id of the default hitbar sprites.
	static int hitbarDefaultId;
}
