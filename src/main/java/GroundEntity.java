/**
 * A scene entity lying on a tile's item layer (ViewportOffset.layer), such as a pile of dropped
 * items; one that is loaded is drawn last on its tile, over everything else there.
 */
abstract class GroundEntity extends FixedEntity {

	/**
	 * A pile lies on its tile: nothing of it stands above the ground for the tile test.
	 */
	final int getBoundRadius(int check) {
		// The method is final, so every pile inherits a radius of 0.
		return 0;
	}
}
