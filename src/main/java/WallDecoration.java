/**
 * A decoration hung on a wall; ViewportOffset.tileObject holds the one on a tile.
 */
abstract class WallDecoration extends VisibilityFlags {
}
