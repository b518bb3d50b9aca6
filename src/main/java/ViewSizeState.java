/**
 * The width of the view extent, in 1/8 units.
 */
final class ViewSizeState {
	static int viewWidth;
}
