/**
 * The view mode; in mode 2 a view size also moves the view origin and extent.
 */
final class ViewModeState {
	static int spareCounter;
}
