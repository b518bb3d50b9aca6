/**
 * Number of planes the tile renderer walks.
 */
final class PlaneBounds {
	static int maxPlane = 4;
}
