/**
 * The cursor that the interfaces ask for this frame.
 */
class CursorSource {
	/**
	 * The cursor set by an interface under the mouse this frame, -1 for none.
	 */
	static int requestedCursor = -1;

	static final int readCursor(int check) {
		// -1 means no interface asked for a cursor this frame.
		return requestedCursor;
	}
}
