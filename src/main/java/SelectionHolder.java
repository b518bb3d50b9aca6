/**
 * Holds one shared int, selectedObjId, that other code reads and writes.
 */
class SelectionHolder {
	static int selectedObjId;
}
