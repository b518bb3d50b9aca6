/**
 * Holds one shared int, hoverIndex, that other code reads and writes.
 */
class SelectionState {
	static int hoverIndex;
}
