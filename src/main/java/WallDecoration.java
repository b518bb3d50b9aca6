/**
 * A decoration hung on a wall; ViewportOffset.tileObject holds the one on a tile.
 */
abstract class WallDecoration extends VisibilityFlags {
	// The world position of the loc and its rotation (0 to 3).
	int posX;
	int posZ;
	int rotation;
}
