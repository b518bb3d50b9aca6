/**
 * Holder of one flag for each 16-bit key of the scene's archive holder table.
 */
class EntryFlags {
	/**
	 * Null until allocated; 65536 entries would cover every 16-bit key.
	 */
	static boolean[] flags;
}
