/**
 * Static holder, so there is one last destination for the whole client.
 */
final class WalkDestination {

	// Local z of the last move sent; LastWalk.x holds x.
	static int z;
}
