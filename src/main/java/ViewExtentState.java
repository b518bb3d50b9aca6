/**
 * The height of the view extent, in 1/8 units.
 */
final class ViewExtentState {
	static int unusedCount;
}
