/**
 * The second coordinate of the tile where RandomBrickOperation.floodFillPath's search ended.
 */
final class RouteTracker {
	static int lastY;
}
