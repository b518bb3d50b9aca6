/**
 * Decodes the locations of a region whose map squares are built from copied chunks. The chunk
 * copying is not in the first-commit code, so each region's location file is decoded as a whole,
 * as for a static region.
 */
class DynamicLocDecoder {
	static final void decode(byte[][] locations, int check, SceneMapLoader region) {
		LocationDecoder.drawRegionTiles(locations, 117, region);
	}
}
