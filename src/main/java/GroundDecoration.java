/**
 * A decoration lying on the ground of a tile; ViewportOffset.visibility holds it. Its lighting
 * merges with the ground decorations of the tiles next to it.
 */
abstract class GroundDecoration extends VisibilityFlags {
	// Drawn before the walls of its tile rather than after them.
	boolean wide;

	/**
	 * A decoration lies on its tile: nothing of it stands above the ground for the tile test.
	 */
	int getBoundRadius(int check) {
		return 0;
	}
}
