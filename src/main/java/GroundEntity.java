/**
 * A scene entity lying on a tile's item layer (ViewportOffset.layer), such as a pile of dropped
 * items.
 */
abstract class GroundEntity extends VisibilityFlags {
	// Drawn last on its tile, over everything else there.
	boolean done;
}
