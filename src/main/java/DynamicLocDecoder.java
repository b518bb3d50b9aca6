/**
 * Decodes the locations of a region whose map squares are built from copied chunks. Each region's
 * location file is decoded as a whole, as for a static region.
 */
class DynamicLocDecoder {
	static final void decode(byte[][] locations, int check, SceneMapLoader region) {
		// Uses the same decoder as static regions, with the same file arrays.
		GroundItemPile.drawRegionTiles(locations, 117, region);
	}
}
