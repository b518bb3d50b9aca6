/**
 * The tile (in 8-tile units) that the scene is loaded around, and how far the area reaches.
 */
final class FocusArea {
	static int range;
	static int focusX;
	static int focusZ;

	/**
	 * The parameter order is range, x, z; check is not read.
	 */
	static final void setFocus(int range, int x, int z, int check) {
		FocusArea.range = range;
		focusX = x;
		focusZ = z;
	}
}
