/**
 * Holder of the number of entries in the scene's archive holder table.
 */
class EntryCounter {
	/**
	 * Defaults to 0 before any table has been counted.
	 */
	static int count;
}
