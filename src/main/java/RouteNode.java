/**
 * The first coordinate of the tile where RandomBrickOperation.floodFillPath's search ended.
 */
final class RouteNode {
	static int lastX;
}
