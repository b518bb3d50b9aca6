/**
 * The x of the view origin, in 1/8 units.
 */
final class ViewOriginState {
	static int originX;
}
