/**
 * Step counts from the route search start, per tile of the search area.
 */
class PathDistances {
	/**
	 * 99999999 marks a tile not reached; walkTo rebuilds the grid when the scene is resized.
	 */
	static int[][] distances;
}
