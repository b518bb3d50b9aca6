/**
 * The direction each tile of the route search was entered by, 0 for a tile not reached, by scene
 * tile as PathWalker sizes it.
 */
final class PathDirections {
	/**
	 * walkTo reallocates this on a size change; 99 marks the search start.
	 */
	static int[][] directions;
}
