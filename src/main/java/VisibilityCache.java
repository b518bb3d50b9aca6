/**
 * Static holder; cornerVisible is null until a grid is assigned to it.
 */
final class VisibilityCache {

	// Corner visibility around the camera sector, one more per axis than the tile grid.
	static boolean[][] cornerVisible;
}
